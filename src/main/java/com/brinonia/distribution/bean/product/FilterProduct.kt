/*
 * Plain holder of a product name and two prices kept as strings.
 */
package com.brinonia.distribution.bean.product

class FilterProduct {
    var name: String = ""
    var retailPrice: String = ""
    var wholesalePrice: String =""
}
