/*
 * One selectable filter option; isSelect starts false and, as a constructor property, counts in
 * equality.
 */
package com.brinonia.distribution.bean.classify

data class FilterSub(
    /**
     * 扩展字段
     */
    val extend: String,
    val id: String,
    /**
     * 名称
     */
    var name: String,

    var isSelect: Boolean = false
)
