/*
 * Lists customer service staff, one row per element of customers, and forwards row taps to
 * onItemClickListener. Each row shows a fixed label followed by the staff number, name and phone.
 * A row tap redraws the tapped row and the previous one, which selectedPosition records. No
 * selection flag is kept on the beans here.
 */
package app.follow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.ServiceBean
import kotlinx.android.synthetic.main.item_select_customer.view.*

class CustomerSelectAdapter(mContext: Context, var customers: MutableList<ServiceBean>) :
    BaseHeaderFooterAdapter(mContext) {

    // Starts at 0, so the first tap, say on row 2, redraws rows 2 and 0, then stores 2.
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomerViewHolder) {

            val customerBean = customers[position]
            // Each text is a label prefix joined to the raw field value, with no trimming.
            holder.item.tv_job_number.text = "客服工号：" + customerBean.serviceNumber
            holder.item.tv_customer_name.text = "客服姓名：" + customerBean.serviceName
            holder.item.tv_customer_phone.text = "手机号码：" + customerBean.servicePhone

            holder.item.content.setOnClickListener {
                // The listener runs before the redraws, and the tapped position is read at tap
                // time.
                onItemClickListener!!.onItemClick(holder.item.content, holder.adapterPosition, null)
                // Redraw the newly selected row and the previously selected one
                notifyItemChanged(holder.adapterPosition)
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.adapterPosition
            }

            // Modify and delete pass their own view, so the listener can tell them apart from a
            // row tap.
            holder.item.iv_modify.setOnClickListener {
                onItemClickListener!!.onItemClick(it, holder.adapterPosition, null)
            }

            holder.item.right_menu_delete.setOnClickListener {
                onItemClickListener.onItemClick(it, holder.adapterPosition, null)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CustomerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_select_customer, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return customers.size
    }

    class CustomerViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
