/*
 * Opens the product detail screen for a tapped row in the order detail list.
 */
package app.mine.handler

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.mine.OrderDetailActivity
import com.brinonia.distribution.activity.product.ProductDetailActivity

internal class OrderProductClickListener(
        private val activity: OrderDetailActivity
): View.OnClickListener {
    override fun onClick(v: View) {
        val position = activity.findViewById<RecyclerView>(ViewIds.rv_product).getChildAdapterPosition(v)
        val intent = Intent()
        intent.setClass(activity.activity, ProductDetailActivity::class.java)
        // The row's adapter position indexes mOrderDetailAdapter.details, and its productId
        // travels in the "product_id" extra.
        intent.putExtra("product_id", activity.mOrderDetailAdapter.details[position].productId)
        activity.startActivity(intent)
    }
}
