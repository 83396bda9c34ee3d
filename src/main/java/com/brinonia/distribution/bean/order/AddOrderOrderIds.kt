/*
 * Mutable holder for a nullable list of order id strings.
 */
package com.brinonia.distribution.bean.order

import java.util.ArrayList

class AddOrderOrderIds {
    var orderIdsList: ArrayList<String>? = null
}
