/*
 * Immutable response envelope with a numeric code, a DataX payload, a message and a success flag.
 */
package com.brinonia.distribution.bean.order

data class OrderMsg(
    val code: Int,
    val `data`: DataX,
    val message: String,
    val success: Boolean
)
