/*
 * Inflates one item_ali_pay_info row for each element of logistics, and gives each row's modify
 * view a click handler when the row is bound.
 */
package app.follow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import kotlinx.android.synthetic.main.item_ali_pay_info.view.*

class AliPayInfoAdapter(mContext: Context, var logistics: MutableList<LogisticsBean>) : BaseHeaderFooterAdapter(mContext) {

    // position indexes logistics directly, so it must be in 0 until logistics.size.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AliPayInfoHolder) {

            val logisticsBean = logistics[position]

            holder.itemView.pay_info_modify_tv.setOnClickListener {

            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AliPayInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_ali_pay_info, parent, false))
    }

    // The row count comes straight from logistics, so replacing or changing that list changes the
    // count.
    override fun getDataCount(): Int {
        return logistics.size
    }

    class AliPayInfoHolder(item: View) : RecyclerView.ViewHolder(item)
}
