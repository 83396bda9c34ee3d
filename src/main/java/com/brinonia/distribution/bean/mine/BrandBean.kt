/*
 * Holds one brand record as an immutable value. Only brandId, brandLogo and brandName are typed
 * String, and brandIsOperManage and brandStatus are typed Int; every other field is Any, so
 * readers must cast those. Kotlin generates equals, hashCode, copy and componentN from all 27
 * constructor properties, and only toString is written by hand.
 */
package com.brinonia.distribution.bean.mine

/**
 * The Any fields are non-null, so a Kotlin caller cannot pass null for them. Two beans are equal
 * only when all 27 values are equal, with each Any field compared through its own equals.
 */
data class BrandBean(
    val backGround: Any,
    val bannerPath: Any,
    val brandAddInDate: Any,
    val brandAddress: Any,
    val brandBelong: Any,
    val brandCode: Any,
    val brandCompany: Any,
    val brandDesc: Any,
    val brandFax: Any,
    val brandFaxForSales: Any,
    val brandId: String,
    val brandIsOperManage: Int,
    val brandLogo: String,
    val brandName: String,
    val brandQQForSales: Any,
    val brandStatus: Int,
    val brandTel: Any,
    val brandTelForSales: Any,
    val brandUpdateDate: Any,
    val firstLetter: Any,
    val forQw: Any,
    val introduction: Any,
    val merId: Any,
    val newProducts: Any,
    val products: Any,
    val qwProfitRatio: Any,
    val recommendProducts: Any
) {
    // Debug text keeps the short "X" label.
    override fun toString(): String =
        "X(backGround=$backGround, bannerPath=$bannerPath, brandAddInDate=$brandAddInDate, " +
            "brandAddress=$brandAddress, brandBelong=$brandBelong, brandCode=$brandCode, " +
            "brandCompany=$brandCompany, brandDesc=$brandDesc, brandFax=$brandFax, " +
            "brandFaxForSales=$brandFaxForSales, brandId=$brandId, brandIsOperManage=$brandIsOperManage, " +
            "brandLogo=$brandLogo, brandName=$brandName, brandQQForSales=$brandQQForSales, " +
            "brandStatus=$brandStatus, brandTel=$brandTel, brandTelForSales=$brandTelForSales, " +
            "brandUpdateDate=$brandUpdateDate, firstLetter=$firstLetter, forQw=$forQw, " +
            "introduction=$introduction, merId=$merId, newProducts=$newProducts, products=$products, " +
            "qwProfitRatio=$qwProfitRatio, recommendProducts=$recommendProducts)"
}
