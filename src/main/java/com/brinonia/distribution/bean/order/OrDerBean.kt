/*
 * Holds one order as a Serializable bean and derives two display strings from it. Most fields are
 * nullable, and many are typed Any, so their shape depends on whatever fills them and callers must
 * cast. The getters checkStatus and checkStatusHit read only status and settleStatus, so both must
 * be set before their results mean anything. Neither getter reads its own stored value.
 */
package com.brinonia.distribution.bean.order

import java.io.Serializable

/**
 * EDS下单接口
 */
class OrDerBean : Serializable {
    var orderId: String?=null//订单编号
    var userId:String?=null
    /**
     * Read-only from Kotlin with an empty default; invoiceNo, addDateDf and the logistics fields
     * below follow the same pattern.
     */
    val receiver: String = ""//收货人

    var orderCode: String?=null//商城订单编号
    var address: String?=null//地址
    var phone: String?=null//联系电话
    var userName:Any?=null
    var addDate: String?=null//添加时间
    var addDateString:Long=0
    val addDateDf: String = ""//添加时间     时间格式化
    var confirmDateDf: String?=null//经销商已接单时间 时间格式化
    var deliveryDateDf: String?=null//经销商已发货时间 时间格式化
    var deliveryDateStatus:Int?=null//发货状态（0：正常发货，1：超过3天发货， 2 逾期发货 ）
    var deliverQty: Any?=null//已发货数量
    var completionDateDf: String?=null//完成时间
    var dealerId: Any?=null//经销商Id
    val invoiceNo: String = ""
    var generationId:String?=null//类型 生意号
    var brandId:String?=null
    var brandName:String?=null
    var brandType: String?=null
    var areas: Any?=null
    var totalFee: Double?=null
    var payType:Int?=null
    var balancePayment:Int?=null
    var deleteDate: Any?=null
    var onlinePayDateDf: String?=null//在线支付时间
    var cancelDateDf: String?=null//关闭时间
    var aliTradeNo: Any?=null
    var customerServiceAddress: Any?=null
    var remark: String?=null
    var dictId: Any?=null
    var couponId: Any?=null
    var userPhone:Any?=null
    var storeId:Any?=null
    var orderMoney: Any?=null
    var orderSum: Any?=null//订单总支付金额
    var mallName:Any?=null
    var storeName:Any?=null
    var tabIndex:Int?=null
    var tabRemark:Any?=null
    var orderType:Int?=null
    var isChange:Int?=null
    var afterSaleCall: Any?=null
    var corporateName: Any?=null
    var profitRatio:Double=0.0
    /**
     * isTransferOrderShowForSD=1可查看
     * isTransferOrderShowForSD=0 不可查看
     */
    var isTransferOrderShowForSD:Int?=null

    var status: Int?=null
    var beforeCouponPayment:Double?=null//购物车使用优惠券前的价格
    var aShopPayment:Int?=null//商品总金额
    var actualPayment:Int?=null//实际需要支付
    var settleStatus:Int?=null//0未支付  1付款成功  2.退款
    var systemDate:Long?=null
    /**
     * Non-null with a default of 0, unlike myFlj, which stays null until set.
     */
    var xjFlj:Int=0//【我要省】金额
    var myFlj:Int?=null//【赚到赚】金额
    var subordinateOrderId:Any?=null
    var payAccount:Any?=null//支付账号
    /**
     * The getter ignores the stored value, so assigning to this property does not change what is
     * read back. It maps status and settleStatus to a short label. Status 0 with settleStatus 0
     * gives the awaiting-payment label, and status 0 or 1 with settleStatus 1 gives the
     * awaiting-shipment label. Status 2, 3 and 4 give shipped, completed and closed whatever
     * settleStatus is. Any other combination, including a null status, gives an empty string.
     */
    var checkStatus:String=""//订单状态判断
        get() {
            when(status){
                0->{return if (settleStatus==0){
                    "待付款"
                }else if (settleStatus==1){
                    "待发货"
                }else{
                    ""
                }}
                1->{return if (settleStatus==1){
                    "待发货"
                }else{
                    ""
                }
                }
                2->{
                    return "已发货"
                }
                3->{
                    return "已完成"
                }
                4->{
                    return "已关闭"
                }
                else -> return ""
            }
        }
    /**
     * Like checkStatus, the getter ignores the stored value and returns a longer hint for the same
     * status and settleStatus pairs. It differs in two cases. Status 0 with settleStatus 0 gives
     * an empty string here, though checkStatus gives the awaiting-payment label. Status 4 also
     * gives an empty string instead of a closed message. For example, status 1 with settleStatus 1
     * tells the buyer the seller has confirmed and shipment is pending.
     */
    var checkStatusHit:String=""
        get() {
            return when(status){
                0->{
                    if (settleStatus==0){
                        ""
                    }else if (settleStatus==1){
                        "您已付款，请等待卖家确认订单"

                    }else{
                        ""
                    }}
                1->{return if (settleStatus==1){
                    "您已付款，卖家已确认订单，请等待发货。"
                }else{
                    ""
                }
                }
                2->{
                    return "卖家已发货，等待买家确认收货。"
                }
                3->{
                    return "祝您生意兴隆。"
                }
                4->{
                    return ""
                }
                else -> ""
            }
        }
    var dsUser: DsUser?=null
    var isHigherupHandle: Int? = null//是否需要上级审核 0账号，1待厂家审核，2待平台审核（之前商城1级待二级也会写2），3审核通过
    /**
     * 物流信息
     */
    val logisticsMobilePhone: String = ""//物流公司电话
    val logisticsName: String = ""//物流人员姓名（货代）
    val logisticsAddress: String =""//物流公司地址
    val logisticsArea: String = ""//物流地点（货代）
    val logisticsRemarks: String = ""//物流备注（货代）
    val logisticsCompanyName: String = ""//物流公司名字（货代）
    var isRebate:Int?=null//返利标识
    var isAgencyRebate:Int?=null//经销商身份才有这个字段
    var dsOrderDetails:List<DsOrderDetail>?=null
    var dsOrderRebate:Any?=null
    var brandLogo:String?=null
    var orderSource: String? = null//订单来源
    var isReleaseStock: Int? = null//来源生意互联是否占有商城库存(1：占有，0：不占有)
    var isForMember: Int? = null//订单是否是会员（1：表示是会员0：不是会员）
    var isQwOrder: Int? = null//订单是延迟退货（0：实时退货（默认），1：延迟退货，2：满多少退货）  这里的不需要展示
    var etaobaoId: Any?=null//第三方商城订单号
    var fhtxStatus: Any?=null//发货通讯状态
    var etaobaoName: Any?=null//第三方处理名称
    var etaomallId: Any?=null//渠道聚合处理 id
    var etaoshopUser: Any?=null//渠道聚合处理
    var xcxMallName: Any?=null//生意号处理
}
