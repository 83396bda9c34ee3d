/*
 * Banner entry whose fields are all nullable and start null. Most are strings, while list and
 * product are untyped. A nested ParamsBean carries brand id, scene and uri.
 */
package com.brinonia.distribution.bean.home

class HomeBanner {

    var groupName: String? = null
    var list: Any? = null

    /**
     * This nested object is separate from the top-level scene field, so both may be set.
     */
    var params: ParamsBean? = null

    var picUri: String? = null
    var picUrl: String? = null
    var product: Any? = null
    var scene: String? = null
    var searchName: String? = null
    var tag: String? = null

    class ParamsBean {
        var brandId: String? = null
        var scene: String? = null
        var uri: String? = null
    }
}
