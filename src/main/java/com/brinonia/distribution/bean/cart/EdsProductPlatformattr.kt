/*
 * Immutable value pairing one product with one platform: its dealer purchase and mall sale prices,
 * platform status and list of attributes.
 */
package com.brinonia.distribution.bean.cart

data class EdsProductPlatformattr(
    val addDate: String,
    val dealerPurchasePrice: Double,
    val mallSalePrice: Double,
    val platformId: String,
    val platformName: Any,
    val platformStatus: Int,
    val platformattrId: Any,
    val productId: String,
    val purchaseActPrice: Any,
    val saleActPrice: Any,
    val sysattrs: List<Any>
)
