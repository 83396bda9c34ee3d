/*
 * Opens the screen for a tapped item in the same-brand list. The view's adapter position in
 * rl_shop_product picks the bean from the fragment's shopProductAdapter. The bean's isMore flag
 * then chooses between a product detail page and the brand home.
 */
package app.product.detail

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.product.ProductDetail

class SameBrandClickListener(
    private val fragment: ProductDetailFragment,
    private val detail: ProductDetail
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = fragment.requireView().findViewById<RecyclerView>(ViewIds.rl_shop_product)!!
            .getChildAdapterPosition(view)
        val intent = Intent()
        val beans = fragment.shopProductAdapter.sameBrandBeans!!
        // A normal item passes its productId as product_id. The more item instead passes the
        // detail's brandId, which may be null, as brandId.
        if (!beans[position].isMore) {
            intent.setClass(fragment.context, ProductDetailActivity::class.java)
            intent.putExtra("product_id", beans[position].productId)
        } else {
            intent.setClass(fragment.context, BrandHomeActivity::class.java)
            intent.putExtra("brandId", detail.detail?.brandId)
        }
        fragment.startActivity(intent)
    }
}
