/*
 * Shows each string of its list as a single text row from item_letter, with one view type and no
 * selection state.
 */
package app.classify.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import kotlinx.android.synthetic.main.item_letter.view.*

/**
 *  @desc  ： 字母标题
 */
class LetterAdapter(
        mContext: Context,
        private var list: MutableList<String>
) :
        BaseHeaderFooterAdapter(mContext) {
    // Same list instance the adapter binds from, so changes made through letters appear only after
    // a notify call.
    val letters: MutableList<String> get() = list
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BaseViewHolder are left untouched.
        if (holder is BaseViewHolder) {
            val letter = list[position]
            holder.itemView.tv_letter_title.text = letter
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_letter, parent, false)
        )
    }

    override fun getDataCount(): Int = list.size
}
