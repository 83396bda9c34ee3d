/*
 * Immutable value for one cart line: a user's quantity of one product, plus brand and nested
 * product details.
 */
package com.brinonia.distribution.bean.cart

/**
 * Fields typed Any accept any value, so callers must cast them before use.
 */
data class DsCartXX(
    val addDate: String,
    val brandId: String,
    val brandName: Any,
    val cartId: String,
    val deliveryCycle: Any,
    val dsUserProduct: Any,
    val edsProduct: EdsProductX,
    val edsProductPlatformattr: EdsProductPlatformattrX,
    val presentActivityStr: Any,
    val productId: String,
    val productQty: Int,
    val productType: Int,
    val rebateRroductGroup: Any,
    val remark: Any,
    val userId: String
)
