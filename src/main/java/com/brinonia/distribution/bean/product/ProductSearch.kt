package com.brinonia.distribution.bean.product

/**
 * Holds one page of a paged product search, and the field names follow the sample keys below.
 */
class ProductSearch {
    /**
     * total : 2
     * list : [{"productId":"000006SI00O4M5","productNum":"SS78","productName":"9.90元系列","productColor":"案例色","productStyle":"新中式,对称","productMade":"软包，榉木","productLabel":"现代简约","furnitureLabel":"沙发","hasVideo":1,"showActIcon":0,"actIconImg":"","productSpace":"客厅","deliveryDate":"20天","factoryStock":50},{"productId":"000006SI00O4SN","productNum":"SS79","productName":"现代简约沙发系列","productColor":"1","productStyle":"线条风","productMade":"标准工艺，老榉木结实美观","productLabel":"极简","furnitureLabel":"沙发","hasVideo":0,"showActIcon":0,"actIconImg":"","productSpace":"客厅","deliveryDate":"","factoryStock":0}]
     * pageNum : 1
     * pageSize : 2
     * size : 2
     * startRow : 1
     * endRow : 2
     * pages : 1
     * prePage : 0
     * nextPage : 0
     * isFirstPage : true
     * isLastPage : true
     * hasPreviousPage : false
     * hasNextPage : false
     * navigatePages : 8
     * navigateFirstPage : 1
     * navigateLastPage : 1
     * navigatepageNums : [1]
     */
    var total: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    /**
     * The number of items on this page. In the sample it is 2, the same as pageSize, because total
     * is 2.
     */
    var size: Int = 0
    var startRow: Int = 0
    var endRow: Int = 0
    var pages: Int = 0
    var prePage: Int = 0
    var nextPage: Int = 0
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false
    var hasPreviousPage: Boolean = false
    var hasNextPage: Boolean = false
    var navigatePages: Int = 0
    var navigateFirstPage: Int = 0
    var navigateLastPage: Int = 0
    /**
     * Typed Any? because the sample holds a JSON array such as [1], so callers must check the type
     * before use.
     */
    var navigatepageNums: Any? = null
    /**
     * Null when the response has no list, so callers must handle null as well as empty.
     */
    var list: List<ProductData>? = null

    /**
     * Holds one product row in the search list. Fields beyond the sample keys default to 0, 0.0,
     * "" or null when absent.
     */
    class ProductData {
        /**
         * productId : 000006SI00O4M5
         * productNum : SS78
         * productName : 9.90元系列
         * productColor : 案例色
         * productStyle : 新中式,对称
         * productMade : 软包，榉木
         * productLabel : 现代简约
         * furnitureLabel : 沙发
         * hasVideo : 1
         * showActIcon : 0
         * actIconImg :
         * productSpace : 客厅
         * deliveryDate : 20天
         * factoryStock : 50
         */
        var productId: String? = null
        var productNum: String? = null
        var brandName: String? = null
        var productName: String? = null
        var productColor: String? = null
        var productStyle: String? = null
        var productMade: String? = null
        var productLabel: String? = null
        var furnitureLabel: String? = null
        var hasVideo: Int = 0
        var showActIcon: Int = 0
        /**
         * Non-null and empty by default, so the sample's empty actIconImg and a missing key look
         * the same.
         */
        var actIconImg: String = ""
        var productSpace: String? = null
        var deliveryDate: String? = null
        var factoryStock: Int = 0
        /**
         * The price strings default to "" and are not converted to numbers here.
         */
        var productPrice: String = ""
        var productDealerPurchasePrice: String = ""
        /**
         * The Double prices default to 0.0, so a missing price cannot be told apart from a real
         * zero.
         */
        var dealerPurchasePrice: Double = 0.0
        var isPackage: Int = 0    // 是否套系产品 0否 1是;
        var stock: Int = 0   //套系库存
        var actDealerPrice: Double = 0.0    // 活动经销商价格
        var actKillDealerPrice: Double = 0.0   // 活动直供价
        var actKillMallSalePrice: Double = 0.0 // 活动商城价
        var actMallSalePrice: Double = 0.0
        var actPrice: Double = 0.0         // 显示价格
        var actStatus: Int = 0    //活动状态  0：无活动   1：传颜色（蓝色）	2：传线上单1   3：门店2
        var eGoodsChildStatus: Int = 0   //0:禁用 1:启用 2:删除
        var eGoodsIsActive: Int = 0    //线上单品上下架1 0:上架 1:下架
        var eGoodsTTTStatus: Int = 0    //0:禁用 1:启用 2:上架 3:下架 4:删除
        var fProductStatus: Int = 0
        var mallSalePrice: Double = 0.0
        var productMallSalePrice: Double = 0.0
        var skuStatus: Int = 0    //SKU状态  1:上架 2:下架 3:禁用 4:删除
        var sysId: String? = null
        var productSpecLength: String? = null
        var productSpecWidth: String? = null
        var productSpecHeight: String? = null
        var activitytype: String? = null
        var productPicUrls: List<String>? = null
        var productStatus: Int = 0
        var isVip: Int = 0
    }
}
