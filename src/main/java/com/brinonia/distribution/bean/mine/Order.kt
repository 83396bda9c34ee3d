/*
 * Carries an order's product list, null until it is assigned.
 */
package com.brinonia.distribution.bean.mine

import com.brinonia.distribution.bean.Product

class Order {
    var orderProductList: List<Product>? = null

}
