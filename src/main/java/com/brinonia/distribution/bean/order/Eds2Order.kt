/*
 * Holds one order as an immutable record: every property is a read-only val, so a changed order is
 * made with copy() rather than by assignment. The class has no methods of its own. Kotlin
 * generates equals, hashCode, toString, copy and componentN functions from all constructor
 * properties, so two orders compare equal only when every field matches, including the loosely
 * typed Any fields.
 */
package com.brinonia.distribution.bean.order

/**
 * Every parameter except addDateString must be passed, and none is nullable, so each Any field
 * needs a non-null value of some type. addDateString is a Long that defaults to 0L when it is
 * omitted, even though its name suggests a string. Those Any fields hold no fixed type, so callers
 * must check or cast them before use.
 */
data class Eds2Order(
    val aShopPayment: Double,
    val actualPayment: Double,
    val addDate: String,
    val addDateDf: Any,
    val addDateString: Long = 0L,
    val address: String,
    val afterSaleCall: Any,
    val aliTradeNo: Any,
    val areas: Any,
    val balancePayment: Double,
    val beforeCouponPayment: Double,
    val brandId: String,
    val brandLogo: Any,
    val brandName: Any,
    val brandType: String,
    val cancelDate: String,
    val cancelDateDf: Any,
    val completionDate: Any,
    val completionDateDf: Any,
    val confirmDate: Any,
    val confirmDateDf: Any,
    val corporateName: Any,
    val couponId: Any,
    val customerServiceAddress: Any,
    val dealerId: Any,
    val deleteDate: Any,
    val deliverQty: Any,
    val deliveryDate: Any,
    val deliveryDateDf: Any,
    val deliveryDateStatus: Int,
    val dictId: String,
    val dsOrderDetails: Any,
    val dsOrderRebate: Any,
    val dsUser: Any,
    val etaobaoId: Any,
    val etaobaoName: Any,
    val etaomallId: Any,
    val etaoshopUser: Any,
    val fhtxStatus: Any,
    val generationId: String,
    val invoiceNo: Any,
    val isAgencyRebate: Int,
    val isChange: Int,
    val isForMember: Int,
    val isHigherupHandle: Int,
    val isQwOrder: Int,
    val isRebate: Int,
    val isReleaseStock: Int,
    val isTransferOrderShowForSD: Int,

    val logisticsAddress: String,   //物流地址
    val logisticsArea: String,  //物流地区
    val logisticsCompanyName: String,   //物流公司名称
    val logisticsMobilePhone: String,   //物流手机号码
    val logisticsName: Any, //物流名称
    val logisticsRemarks: String, //物流说明

    val mallName: Any,
    val myFlj: Double,
    val onlinePayDate: Any,
    val onlinePayDateDf: Any,
    val orderCode: String,
    val orderId: String,
    val orderMoney: Any,
    val orderSource: String,
    val orderSum: Any,
    val orderType: Int,
    val payAccount: Any,
    val payType: Int,
    val phone: String,
    val profitRatio: Double,
    val receiver: String,
    val remark: Any,
    val settleStatus: Int,
    val status: Int,
    val storeId: Any,
    val storeName: Any,
    val subordinateOrderId: Any,
    val systemDate: Any,
    val tabIndex: Int,
    val tabRemark: Any,
    val totalFee: Double,
    val userId: String,
    val userName: Any,
    val userPhone: Any,
    val xcxMallName: Any,
    val xjFlj: Double
)
