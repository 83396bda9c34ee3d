/*
 * Immutable value pairing order ids with an integer pay flag; equality compares both fields.
 */
package com.brinonia.distribution.bean.order

data class DataX(
    val orderIds: List<String>,
    val payFlag: Int
)
