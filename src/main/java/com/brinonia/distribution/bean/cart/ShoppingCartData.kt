/*
 * Mutable holder of cart row display values, with every string starting empty and checkBo starting
 * unchecked.
 */
package com.brinonia.distribution.bean.cart

/**
 * 购物车模拟数据
 */
class ShoppingCartData {
    var checkBo = false
    var name = ""
    var period = ""
    var details = ""
    var white = ""
    var head = ""
    var retailPrice = ""
    var wholesalePrice = ""
}
