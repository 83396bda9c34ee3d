/*
 * Holds service contact details: identifiers, phones, email, chat handles and image URLs, each
 * nullable and null until set.
 */
package com.brinonia.distribution.bean.mine

class ServiceBean {
    var qq: String? = null
    var serviceCode: String? = null
    var serviceEmail: String? = null
    var serviceId: String? = null
    var serviceMobile: String? = null
    var serviceName: String? = null
    var serviceNumber: String? = null
    var servicePhone: String? = null
    var serviceWechat: String? = null
    var userId: String? = null
    var avatarUrl:String? = null
    var wechatQRUrl:String? = null
}
