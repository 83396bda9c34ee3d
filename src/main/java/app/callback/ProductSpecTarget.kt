package app.callback

import com.brinonia.distribution.bean.product.ProductDetail

/**
 * The product detail's parameters page, filled from the detail reply.
 */
interface ProductSpecTarget {
    /**
     * Takes a non-null reply, unlike ProductImageTarget, which accepts null.
     */
    fun bindDetail(detail: ProductDetail)
}
