package com.brinonia.distribution.activity.product

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds

/**
 * 商品点击: opens the detail of the tapped product of the list (mode 0) or grid (mode 1); both show
 * the activity's productList.
 */
class ItemClickListener(private val mode: Int, private val activity: ProductFilterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = activity.findViewById<RecyclerView>(ViewIds.rv_product_filter_list).getChildAdapterPosition(v)
        // NO_POSITION when the row is being removed or the adapter changed since the last layout.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val intent = Intent(activity, ProductDetailActivity::class.java)
        // The position comes from the list view in either mode, because both adapters show
        // productList in the same order.
        intent.putExtra("product_id", activity.productList!![position].productId)
        activity.startActivity(intent)
    }
}
