/*
 * Models one cart group with selection, user-type and view-type flags, holding either a list of
 * cart items or a single item wrapped by the secondary constructor.
 */
package com.brinonia.distribution.bean.cart

import java.util.ArrayList

/**
 * 购物车group 父类
 */
class ShoppingCartTopData() {

    //是否被选中
    var isSelect = false

    val status = 0

    val ForQw = 0

    // id
    var brandId = ""

    // name
    val brandName = ""

    val dsCarts: List<DsCart> = ArrayList()

    //类型
    val type = ""

    //用户类型，默认 -1
    var vipUser = -1

    //view type，默认 -1
    var viewType = -1

    var charItemBoStr = ""

    var cartItem: DsCart? = null

    /**
     * Only cartItem is set here, so dsCarts stays empty and both status checks return false for a
     * group built this way.
     */
    constructor(dsCarts: DsCart) : this() {
        cartItem = dsCarts
    }

    /** 是否有商品的 eGoodsStatus 为 0 */
    fun productInvalidStatus() : Boolean {
        // Stops at the first match; an empty dsCarts yields false.
        for (cartItem in dsCarts) {
            val status = cartItem.edsProduct.eGoodsStatus
            if (status == 0) return true
        }
        return false
    }

    /** 是否有商品的 eGoodsStatus 为 1 */
    fun productStatus() : Boolean {
        for (cartItem in dsCarts) {
            val status = cartItem.edsProduct.eGoodsStatus
            if (status == 1) return true
        }
        return false
    }
}
