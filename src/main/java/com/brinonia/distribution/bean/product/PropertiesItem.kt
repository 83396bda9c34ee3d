/*
 * Serializable value entry; all fields default, so it can be built with no arguments.
 */
package com.brinonia.distribution.bean.product

import java.io.Serializable

data class PropertiesItem(
        val key: String = "",
        val name: String = "",
        val sort: Int = 0,
        val status: Int = 0,
        val value: String = ""
) : Serializable
