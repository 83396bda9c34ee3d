/*
 * Immutable data-class form of an order line with the same field names as DsOrderDetail, but every
 * property is non-null and must be supplied at construction, and the product uses EdsProductX;
 * equals, hashCode and copy are generated.
 */
package com.brinonia.distribution.bean.order

data class DsOrderDetailX(
    val actType: Any,
    val activeType: Any,
    val activeTypeName: Any,
    val addDate: String,
    val bindId: Any,
    val count: Int,
    val couponDiscount: Double,
    val discount: Double,
    val dsRefund: Any,
    val edsProduct: EdsProductX,
    val goodsImg: Any,
    val goodsInfo: Any,
    val isHiatus: Any,
    val orderId: String,
    val orderdetailId: String,
    val price: Double,
    val priceBeforeAct: Double,
    val productId: String,
    val productType: Any,
    val rebateProductGroup: Any,
    val remark: String,
    val supplyPrice: Double,
    val totalMoney: Double,
    val type: Any,
    val vipDiscount: Double
)
