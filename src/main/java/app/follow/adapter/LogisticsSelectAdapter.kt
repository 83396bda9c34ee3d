/*
 * Shows one logistics company row per element of logistics and forwards row taps to
 * onItemClickListener. Binding fills in name, phone, address and remark, marks the default entry
 * and stores its name and id in AppHolder. When canSelect is true, a row tap moves the single
 * isSelect flag to that entry. It then redraws the new row and the previous one, which
 * selectedPosition records.
 */
package app.follow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import kotlinx.android.synthetic.main.item_select_logistics.view.*

class LogisticsSelectAdapter(mContext: Context, val canSelect: Boolean, var logistics: MutableList<LogisticsBean>) : BaseHeaderFooterAdapter(mContext) {

    // Starts at 0, so a first tap on row 4 redraws rows 4 and 0, then stores 4.
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectLogisticsHolder) {

            // position indexes logistics directly, so it must be in 0 until logistics.size.
            val logisticsBean = logistics[position]
            holder.item.tv_logistics_name_value.text = logisticsBean.companyName
            holder.item.tv_phone_value.text = logisticsBean.mobilePhone
            holder.item.tv_address_value.text = logisticsBean.address
            holder.item.tv_remarks_value.text = logisticsBean.remark
            // Only isDefault == 1 counts as default; INVISIBLE keeps the tag's space.
            if(1 == logisticsBean.isDefault){
                holder.item.tv_logistics_default.visibility = View.VISIBLE
                // Remember the default logistics company
                AppHolder.put("address", "companyName", logisticsBean.companyName)
                // Written under the same "address" group as the address defaults, and repeated on
                // each bind of the default row.
                AppHolder.put("address", "logisticsIdStr", logisticsBean.logisticsId)
            }else{
                holder.item.tv_logistics_default.visibility = View.INVISIBLE
            }

            if(canSelect){
                // When canSelect is true, isSelect must be non-null, or this throws.
                if (logisticsBean.isSelect!!) {
                    holder.item.iv_select.visibility = View.VISIBLE
                } else {
                    holder.item.iv_select.visibility = View.GONE
                }

                holder.item.content.setOnClickListener {
                    val size = logistics.size
                    // Clearing every flag first leaves exactly one selected entry after each tap.
                    for(i in 0 until size){
                        logistics[i].isSelect = false
                    }
                    // adapterPosition is read when the tap happens, so the index still matches the
                    // data after rows move.
                    logistics[holder.adapterPosition].isSelect = true

                    onItemClickListener!!.onItemClick(holder.item.content, holder.adapterPosition, null)
                    // Redraw the newly selected row and the previously selected one
                    notifyItemChanged(holder.adapterPosition)
                    notifyItemChanged(selectedPosition)
                    selectedPosition = holder.adapterPosition
                }
            }

            // Modify, set and delete pass their own view, which is how the listener tells these
            // actions apart.
            holder.item.iv_modify.setOnClickListener {
                onItemClickListener!!.onItemClick(it, holder.adapterPosition, null)
            }

            holder.item.right_menu_set.setOnClickListener {
                onItemClickListener.onItemClick(it, holder.adapterPosition, null)
            }

            holder.item.right_menu_delete.setOnClickListener {
                onItemClickListener.onItemClick(it, holder.adapterPosition, null)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectLogisticsHolder(
            LayoutInflater.from(context).inflate(R.layout.item_select_logistics, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return logistics.size
    }

    class SelectLogisticsHolder(val item: View) : RecyclerView.ViewHolder(item)
}
