/*
 * Immutable pair of non-null strings, brandId and scene, with data class equality.
 */
package com.brinonia.distribution.bean.home

data class Params(val brandId: String,val scene: String)
