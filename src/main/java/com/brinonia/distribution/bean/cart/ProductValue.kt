/*
 * Immutable record pairing one named attribute value with its product through productId.
 */
package com.brinonia.distribution.bean.cart

data class ProductValue(
    val productId: String,
    val valueBody: String,
    val valueName: String,
    val valueSysName: String
)
