/*
 * Tree node in which each link holds an id, a value and child links.
 */
package com.brinonia.distribution.bean.product

class SkuLink {
    val vid: String = ""
    val value: String = ""
    val list: MutableList<SkuLink> = mutableListOf()
}
