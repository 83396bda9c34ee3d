/*
 * Serializable user record holding contact, identity, licence and account fields, most typed Any?
 * and defaulting to null, so callers must check or cast each before use.
 */
package com.brinonia.distribution.bean.order

import java.io.Serializable

class DsUser : Serializable {
    var addDate: Any? = null

    var alipayAccount: Any? = null

    var autoShelves: Any? = null

    var contacts: String? = null

    var enableAgent: Any? = null

    var idCard: Any? = null

    var industry: Any? = null

    var lft: Any? = null

    var licenseName: Any? = null

    var licenseNo: Any? = null

    var licensePath: Any? = null

    var mainCommodities: Any? = null

    var mallXcxAuthCount: Any? = null

    var padAuthCode: Any? = null

    var padAuthCount: Any? = null

    var parentId: Any? = null

    /**
     * The only non-null field, reading 0.0 until assigned.
     */
    var profitRatio = 0.0

    var remark: Any? = null

    var rgt: Any? = null

    var userAccount: Any? = null

    var userAddress: String? = null

    var userCode: Any? = null

    /**
     * Id, name, phone, address and contacts are the only fields typed String?, so they need no
     * cast.
     */
    var userId: String? = null

    var userName: String? = null

    var userPhone: String? = null

    var userPwd: Any? = null

    var userState: Any? = null

    var userType: Any? = null

}
