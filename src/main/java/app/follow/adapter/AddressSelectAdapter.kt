/*
 * Shows one address row per element of addresses and forwards row taps to onItemClickListener.
 * Binding fills in trimmed receiver, phone and address text, marks the default entry and stores
 * its fields in AppHolder. When canSelect is true, a tap on the row moves the single isSelect flag
 * to that entry. It then redraws the new row and the previous one, which selectedPosition records.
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
import com.brinonia.distribution.bean.mine.AddressBean
import kotlinx.android.synthetic.main.item_select_address.view.*

class AddressSelectAdapter(mContext: Context, val canSelect: Boolean, var addresses: MutableList<AddressBean>) : BaseHeaderFooterAdapter(mContext) {

    // Starts at 0, so a first tap on row 3 redraws rows 3 and 0, then stores 3.
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddressViewHolder) {

            // position indexes addresses directly, so it must be in 0 until addresses.size.
            val addressBean = addresses[position]
            holder.item.tv_name.text = addressBean.receiver.trim()
            holder.item.tv_phone.text = addressBean.mobilePhone.trim()
            holder.item.tv_address_detail.text = addressBean.address.trim()
            // Only isDefault == 1 counts as default; INVISIBLE hides the tag but keeps its space,
            // so rows stay aligned.
            if(addressBean.isDefault == 1){
                holder.item.tv_selected_default.visibility = View.VISIBLE

                // Remember the default address
                AppHolder.put("address", "receiver", addressBean.receiver.trim())
                AppHolder.put("address", "mobilePhone", addressBean.mobilePhone.trim())
                AppHolder.put("address", "address", addressBean.address.trim())
                // These writes repeat on every bind of a default row, including rebinds caused by
                // notifyItemChanged.
                AppHolder.put("address", "addressIdStr", addressBean.addressId)
            }else{
                holder.item.tv_selected_default.visibility = View.INVISIBLE
            }

            // With canSelect false the check mark is left untouched and the row content gets no
            // tap handler.
            if(canSelect){
                if (addressBean.isSelect) {
                    holder.item.iv_select.visibility = View.VISIBLE
                } else {
                    holder.item.iv_select.visibility = View.GONE
                }

                holder.item.content.setOnClickListener {
                    val size = addresses.size
                    // Clearing every flag before setting one leaves exactly one selected entry
                    // after each tap.
                    for(i in 0 until size){
                        addresses[i].isSelect = false
                    }
                    // adapterPosition is read when the tap happens, so the index still matches the
                    // data after rows move.
                    addresses[holder.adapterPosition].isSelect = true

                    onItemClickListener!!.onItemClick(holder.item.content, holder.adapterPosition, null)
                    // Redraw the newly selected row and the previously selected one
                    notifyItemChanged(holder.adapterPosition)
                    notifyItemChanged(selectedPosition)
                    selectedPosition = holder.adapterPosition
                }
            }

            // Edit, set and delete pass their own view, which lets the listener tell them apart
            // from a row selection.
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
        return AddressViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return addresses.size
    }

    class AddressViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
