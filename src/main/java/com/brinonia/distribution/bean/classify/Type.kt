/*
 * Immutable record of three non-null strings; as a data class, it gets equality, copy and toString
 * from all three.
 */
package com.brinonia.distribution.bean.classify

data class Type(val extend: String,val id: String,val name: String)
