/*
 * Pairs an optional DsCartX with a cart list; viewType defaults to -1.
 */
package com.brinonia.distribution.bean.cart

class ConfirmOrder {
    val dsCarts: List<ShoppingCartTopData> = ArrayList()
    var dsCartXItem: DsCartX? = null
    var viewType: Int = -1

    constructor() {

    }

    constructor(dsCartXItem: DsCartX) {
        this.dsCartXItem = dsCartXItem
    }
}
