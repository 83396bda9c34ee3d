package com.brinonia.distribution.bean.mine

import java.io.Serializable

/**
 * A receiver address as the address list returns it: the fields of ReceiverAddress plus the
 * list's own isSelect flag. Serializable, so it can be put in an Intent for editing.
 */
class AddressBean : Serializable {
    var addressId: String? = ""

    var userId: String? = null

    /**
     * The non-null fields default to an empty string, so a fresh bean can be shown without null
     * checks.
     */
    var receiver: String = ""

    var areaProvince: String = ""

    var areaCity: String? = ""

    var areaCounty: String? = ""

    var areaTown: String? = ""

    var address: String = ""

    var areaName: String? = ""

    var mobilePhone: String = ""

    /**
     * isDefault is an Int flag from the server, not a Boolean.
     */
    var isDefault: Int = 0

    var remark: String? = ""

    var message: String = ""

    var code: Int = 0

    /** Marks the row picked in the address list; not sent by the server. */
    var isSelect: Boolean = false
}
