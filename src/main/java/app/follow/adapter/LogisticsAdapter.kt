/*
 * Inflates one item_logistics row for each element of logistics. Binding sets no text; it only
 * wires the set and delete menu views to onItemClickListener with the row's current adapter
 * position.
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
import kotlinx.android.synthetic.main.item_logistics.view.*

class LogisticsAdapter(mContext: Context, var logistics: MutableList<LogisticsBean>) : BaseHeaderFooterAdapter(mContext) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LogisticsHolder) {

            val logisticsBean = logistics[position]

            // Each handler passes the tapped view, so the listener can tell set from delete.
            holder.item.right_menu_set.setOnClickListener {
                onItemClickListener.onItemClick(it, holder.adapterPosition, null)
            }

            holder.item.right_menu_delete.setOnClickListener {
                onItemClickListener.onItemClick(it, holder.adapterPosition, null)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LogisticsHolder(LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false))
    }

    // The row count comes straight from logistics, so changing that list changes the count.
    override fun getDataCount(): Int {
        return logistics.size
    }

    class LogisticsHolder(val item: View) : RecyclerView.ViewHolder(item)
}
