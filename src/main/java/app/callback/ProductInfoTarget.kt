package app.callback

import com.brinonia.distribution.bean.product.ProductDetail

/**
 * The product detail's first page (media, prices, specs, shop), filled from the detail reply.
 */
interface ProductInfoTarget {
    /**
     * Called with a non-null reply, possibly before the page's view exists.
     */
    fun bindDetail(detail: ProductDetail)
}
