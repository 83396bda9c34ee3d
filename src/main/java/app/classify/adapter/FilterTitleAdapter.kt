/*
 * Drives the left-hand column of filter titles. Each row shows a title name and, when present, its
 * chosen value. The selected row is marked with a visible navigation indicator, the highlight
 * color and a different background. Selection lives in each FilterTitle's isSelect flag, so
 * whoever changes the selection flips those flags and then refreshes the adapter.
 */
package app.classify.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.classify.FilterTitle
import kotlinx.android.synthetic.main.item_filter_title.view.*

/**
 *  @desc  ： 左侧标题适配器
 */
class FilterTitleAdapter(
    mContext: Context,
    private var filterTitle: MutableList<FilterTitle>
) : BaseHeaderFooterAdapter(mContext) {

    // Colors are resolved through ContextCompat.getColor below rather than passed as raw resource
    // ids.
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val title = filterTitle[position]
            holder.itemView.tv_title.text = title.name
            // The value text is set before the visibility check, so a hidden value view still
            // carries its text.
            holder.itemView.tv_value.text = title.value
            //描述：判断是否显示属性值，有属性值就显示具体数值，没有属性值就不显示
            if (TextUtils.isEmpty(title.value)) {
                // TextUtils.isEmpty counts both null and a zero-length value as empty, so either
                // case hides the value view.
                holder.itemView.tv_value.visibility = View.GONE
            } else {
                holder.itemView.tv_value.visibility = View.VISIBLE
            }
            // Selected rows get bg_classify_type_transparent and unselected rows get
            // bg_classify_type. This is the reverse of the content adapters, which use the
            // transparent background for unselected items.
            if (title.isSelect) {
                holder.itemView.tv_navigation.visibility = View.VISIBLE
                holder.itemView.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.dominant_color))
                holder.itemView.cl_container.setBackgroundResource(R.drawable.bg_classify_type_transparent)
            } else {
                holder.itemView.tv_navigation.visibility = View.GONE
                holder.itemView.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.default_color))
                holder.itemView.cl_container.setBackgroundResource(R.drawable.bg_classify_type)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_filter_title, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return filterTitle.size
    }
}
