/*
 * Shows coupons as rows of two text lines, a description and a date text, taken from the
 * ReceiveCoupon.DataBean at each row's position. Rows are inflated from item_coupon, the count is
 * the size of coupons, and rows have no click handling.
 */
package app.follow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.adapter.BaseHeaderFooterAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.ReceiveCoupon

class CouponAdapter(
    mContext: Context,
    list: MutableList<ReceiveCoupon.DataBean>
) : BaseHeaderFooterAdapter(mContext) {
    /**
     * Same instance as the constructor list; a change to it shows when rows are next bound.
     */
    var coupons: MutableList<ReceiveCoupon.DataBean> = list

    class CouponHolder(internal val item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return CouponHolder(layoutInflater.inflate(R.layout.item_coupon, group, false))
    }

    override fun getDataCount(): Int {

        return coupons.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Other holder types are skipped. A null desc or dateDesc is passed straight to setText,
        // which shows the field empty.
        if (holder is CouponHolder) {
            val bean = coupons[position]
            holder.item.findViewById<TextView>(ViewIds.tv_hit).text = bean.desc
            holder.item.findViewById<TextView>(ViewIds.tv_time).text = bean.dateDesc
        }
    }
}
