package com.brinonia.distribution.bean.product

/**
 * Holds a brand's details, and the fields mirror the sample JSON keys listed below.
 */
class BrandInfo {
    /**
     * brandId : 1
     * brandName : 商品品牌
     * brandLogo : 品牌LOGO
     * collection : true
     * favoritesCount : 1
     * introduction : 品牌介绍
     */
    var brandId: String? = null
    var brandName: String? = null
    var brandLogo: String? = null
    /**
     * Defaults to false when the key is missing.
     */
    var collection: Boolean = false
    var favoritesCount: Int = 0
    var introduction: String? = null

}
