/*
 * Holds one filter option: name, image URL, scene and optional parameter maps.
 */
package com.brinonia.distribution.bean.buy

class BuyFilterParams {
    //	标签名称
    var name: String = ""

    var imgUrl: String = ""

    var scene: String = ""

    //	参数填充
    var para: List<Map<String, Any>>? = null
}
