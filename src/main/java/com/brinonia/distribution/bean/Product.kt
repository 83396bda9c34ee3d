/*
 * Holds a product's name, selection flag and both prices as text.
 */
package com.brinonia.distribution.bean

class Product {

    var name: String = ""

    var isSelect: Boolean = false

    var wholesalePrice: String = ""

    var retailPrice: String = ""

}
