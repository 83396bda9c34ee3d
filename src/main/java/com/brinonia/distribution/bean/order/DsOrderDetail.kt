/*
 * Serializable order line record holding a product, quantity, prices and discounts, with most
 * reference fields nullable and untyped.
 */
package com.brinonia.distribution.bean.order

import java.io.Serializable

class DsOrderDetail:Serializable {
    /**
     * Read-only and defaults to an empty string, so it cannot be reassigned after construction.
     */
    val orderId: String? = ""

    var actType: Any? = null

    var activeType: String? = null

    var addDate: String? = null

    var bindId: Any? = null

    /**
     * Count and the unboxed money fields default to zero, so unset values read as 0 rather than
     * null.
     */
    var count = 0

    var couponDiscount = 0.0

    var discount = 0.0

    var dsRefund: Any? = null

    var edsProduct: EdsProduct? = null

    var goodsImg: String? = null

    var goodsInfo: Any? = null

    var isHiatus: Any? = null

    var orderdetailId: String? = null

    var price = 0.0

    /**
     * Nullable, unlike price, so a missing pre-activity price stays distinguishable from zero.
     */
    var priceBeforeAct: Double? = null

    var productId: String? = null

    var productType: Any? = null

    var rebateProductGroup: Any? = null

    var remark: String? = null

    var supplyPrice = 0.0

    var totalMoney = 0.0

    var type: Any? = null

    var vipDiscount = 0.0

    var activeTypeName: Any? = null

}
