/*
 * Holds one brand and also serves as a list row: viewType marks the row as HEADER or ITEM, and
 * letter holds a text label. The no-argument constructor builds an ITEM row. The brand data fields
 * are read-only and start as null or empty.
 */
package com.brinonia.distribution.bean.classify

class Brand(var viewType: Int, var letter: String) {
    constructor() : this(ITEM, "")

    companion object {
        // HEADER and ITEM are the only viewType values defined here, and nothing in this class
        // checks viewType against them.
        val HEADER = 1001
        val ITEM = 1002
    }

    val backGround: Any? = null
    val bannerPath: Any? = null
    val brandAddInDate: Any? = null
    val brandAddress: Any? = null
    val brandBelong: Any? = null
    val brandCode: String? = null
    val brandCompany: Any? = null
    val brandDesc: Any? = null
    val brandFax: Any? = null
    val brandFaxForSales: Any? = null
    val brandIsOperManage: Int? = null
    val brandLogo: String? = null
    val brandQQForSales: Any? = null
    val brandStatus: Int? = null
    val brandTel: Any? = null
    val brandTelForSales: Any? = null
    val brandUpdateDate: Any? = null
    val forQw: Any? = null
    val introduction: Any? = null
    /**
     * isSelect is the only property outside the constructor that code can change, so it carries
     * this brand's selection state.
     */
    var isSelect: Boolean = false
    val merId: Any? = null
    val newProducts: Any? = null
    val products: Any? = null
    val qwProfitRatio: Any? = null
    val brandId: String = ""
    val brandName: String = ""
    val recommendProducts: Any? = null
    val firstLetter: String = ""
}
