/*
 * Mutable holder bundling a product list, its count, a result code and cart entries.
 */
package com.brinonia.distribution.bean.product

import com.brinonia.distribution.bean.Product
import com.brinonia.distribution.bean.cart.ShoppingCartData

class Filter {
    var count:Int=0
    //搜索加载完成
    var isLoadComplete:Boolean =false
    var list: List<Product>? = null
    var code: Int = 0
    var shoppingCartList:List<ShoppingCartData>? = null
}
