/*
 * Records one cart entry; only productQty and charItemStr can change after construction.
 */
package com.brinonia.distribution.bean.cart

/**
 * Fields typed Any accept any non-null value, with no shape checked.
 */
data class DsCart(
    val addDate: String,
    val brandId: String,
    val brandName: Any,
    val cartId: String,
    val deliveryCycle: Any,
    val dsUserProduct: Any,
    val edsProduct: EdsProduct,
    val edsProductPlatformattr: EdsProductPlatformattr,
    val presentActivityStr: Any,
    val productId: String,
    var productQty: Int,
    val productType: Int,
    val rebateRroductGroup: Any,
    val remark: Any,
    val userId: String,
    var charItemStr: String
)
