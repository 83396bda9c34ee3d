package app.callback

import com.brinonia.distribution.bean.product.ProductDetail

/**
 * The product detail's recommendation page, handed the detail reply.
 */
interface ProductImageTarget {
    /**
     * Unlike the other detail targets, this one may be handed a null reply.
     */
    fun bindDetail(detail: ProductDetail?)
}
