/*
 * Holds one product's data as a Serializable bean, so the whole object can be passed wherever
 * Serializable values are accepted. Most fields are nullable and start as null, which keeps an
 * absent value distinct from zero or empty. The main price fields are non-null and start at 0.0,
 * so a missing price reads as zero.
 */
package com.brinonia.distribution.bean.order

import java.io.Serializable

class EdsProduct : Serializable {
    /**
     * Unlike the other dealer and sale prices, this one is nullable, so callers must handle null
     * before doing arithmetic with it.
     */
    var dealerPurchasePrice: Double?=null
    var productPrice: Double = 0.0//商品售价
    var mallSalePrice: Double = 0.0
    var supplyPrice: Double = 0.0//供货价
    var storeId: String?=null
    var productId: String?=null
    var productType: Int?=null
    var isVip:Int?=null
    var isPackage: Int?=null
    var productName: String?=null
    var typeName: String?=null
    var typeId: String?=null
    var deliveryDate: String?=null//发货日期

    var productStock:Int?=null//线上库存

    var productNum: String? = null
    var categoryName: String?=null
    var categoryId: String?=null
    /**
     * Null and an empty list are different states here, so callers must check for null before
     * iterating.
     */
    var productPicUrls: List<String>?=null



    var brandId: String?=null
    var brandName: String?=null
    var buyCount: Int?=null
    var stock: Int?=null
    var showActIcon:Int?=null
    var hasVideo: Int?=null




    /**
     * Read-only from Kotlin and starts empty; vipIconImg and actIconImg below follow the same
     * pattern.
     */
    val skuImagePath: String = ""

    var productAddInDate: String?=null//商品添加日期
    var productUpdateDate: String?=null//商品更新日期
    var productStatus: Int?=null//商品状态 (1.上架2.下架)
    var factoryStock: Int?=null//工厂库存
    /**
     * Elements are typed Any, so callers must cast each item to use it; productValues and sysattrs
     * work the same way.
     */
    var platformattrs: List<Any>?=null
    var productValues: List<Any>?=null
    var sysattrs: List<Any>?=null
    var actdealerprice:Double=0.0//出行号价 商品申请到参加营销活动的价格
    var actkilldealerprice:Double=0.0//秒杀经销商价格
    var actmallsaleprice:Double=0.0//出行号售价
    var actkillmallsaleprice:Double=0.0//秒杀售价

    val vipIconImg: String = ""
    var actStatus:Int?=null//营销活动标识
    val actIconImg: String = ""
    /**
     * Nullable, unlike the four activity prices above, which default to 0.0.
     */
    var actPrice:Double?=null//营销活动售价

    var eGoodsIsActive:Int?=null//2.商品到期自动下架（已弃用）,1.当前可用
    var eGoodsStatus:Int?=null//0即将上架, 1营销中, 2在架, 3下架
    var eGoodsIsForMember:Int?=null//1会员专享 2非会员来袭
    /**
     * 营销活动
     */
    var actType:Int?=null// 1重销 2秒杀

    var productSeries//型号
            :String?=null

    var goodsJson//商品描述
            :String?=null

    var productSpecLength//长
            :String?=null

    var productSpecWidth//宽
            :String?=null

    var productSpecHeight//高
            :String?=null

    var fproductStatus//工厂订单状态 1.下单,2.截单 3.接单4.生产 5.成品,6.拣货,7.交付（工厂订单）
            :Int?=null

    var productVirtualQty//商品虚拟库存
            :Int?=null

    var goodsImageJson//商品详情图
            :String?=null

    var giveType//赠品类型(1.买赠、2.赠送)
            :Int?=null

    var giveCount//赠品数量
            :Int?=null

    var useCoupon//是否可以用优惠券 1可以 2不可以
            :Int?=null

    var goodsType:String?=null
}
