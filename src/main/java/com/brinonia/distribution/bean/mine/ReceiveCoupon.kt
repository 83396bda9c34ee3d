/*
 * Holds a coupon response: a status code, a message and DataBean entries, each one coupon with
 * discount, descriptions, type, status and took flag.
 */
package com.brinonia.distribution.bean.mine

class ReceiveCoupon {
    var code: Int = 0
    var data: List<DataBean>? = null
    var message: String? = null

    class DataBean {
        var id: String? = null
        var brandId: String? = null
        var discount: String? = null
        var logo: String? = null
        var desc: String? = null
        var dateDesc: String? = null
        var type: Int = 0
        var status: Int = 0
        var took: Boolean = false

    }

}
