/*
 * Three nullable strings for a brand's id, logo and name, all starting null.
 */
package com.brinonia.distribution.bean.home

class HotBrand {

    var brandId: String? = null
    var brandLogo: String? = null
    var brandName: String? = null
}
