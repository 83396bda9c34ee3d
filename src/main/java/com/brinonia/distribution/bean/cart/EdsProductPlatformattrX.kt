/*
 * Immutable record of one product's attributes on a single platform: ids, status, add date and
 * prices; only dealerPurchasePrice has a default, 0.0.
 */
package com.brinonia.distribution.bean.cart

data class EdsProductPlatformattrX(
    val addDate: String,
    val dealerPurchasePrice: Double = 0.0,
    val mallSalePrice: Int,
    val platformId: String,
    val platformName: Any,
    val platformStatus: Int,
    val platformattrId: Any,
    val productId: String,
    val purchaseActPrice: Any,
    val saleActPrice: Any,
    val sysattrs: List<Any>
)
