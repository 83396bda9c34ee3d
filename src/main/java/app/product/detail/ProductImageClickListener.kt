/*
 * Opens a popup viewer for a tapped detail image. The tapped view's adapter position in rv_image
 * picks the starting image from the detail picture URLs.
 */
package app.product.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.imageviewer.ImageViewer
import com.brinonia.distribution.bean.product.ProductDetail

class ProductImageClickListener(
    private val fragment: ProductDetailFragment,
    private val detail: ProductDetail?,
    private val parentView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_image)!!
            .getChildAdapterPosition(view)
        // Throws if detail or any nested part is null. The position must also be a valid index
        // into this list.
        val images = detail!!.detail!!.productDetailPicUrls!!
        ImageViewer.showImagePopup(images, images[position], parentView, fragment.context!!)
    }
}
