package com.brinonia.distribution.bean.product

/**
 * Holds one product video record, and the field names follow the sample keys below.
 */
class ProductVideo {
    /**
     * id : 1
     * title : 标题
     * productId : 产品ID
     * path : 视频路径
     * sort : 10
     * flag : 1
     * addTime : 1592646445574
     */
    var id: String = ""
    var title: String = ""
    var productId: String = ""
    var path: String = ""
    var sort: Int = 0
    var flag: Int = 0
    /**
     * A string here, though the sample shows an epoch-millisecond number.
     */
    var addTime: String = ""
}
