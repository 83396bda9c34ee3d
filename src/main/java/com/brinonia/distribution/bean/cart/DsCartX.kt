/*
 * Groups DsCartXX entries under one brand, with status and type.
 */
package com.brinonia.distribution.bean.cart

data class DsCartX(
    val brandId: String,
    val brandName: String,
    val dsCarts: List<DsCartXX>,
    val status: Int,
    val type: String
)
