/*
 * Read-only extend, id and name values; equals and hashCode come from all three.
 */
package com.brinonia.distribution.bean.classify

data class Price(
    val extend: String,
    val id: String,
    val name: String
)
