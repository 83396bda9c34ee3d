/*
 * Product entry whose numeric flags default to zero or false, and whose text fields, including two
 * prices, default to empty strings.
 */
package com.brinonia.distribution.bean.home

class HomeProduct {

    /**
     * This price is held as a Double, while productPrice and dealerPurchasePrice are strings.
     */
    var actPrice = 0.0

    var actStatus = 0

    var isMore = false

    var isVip = 0

    var showActIcon = 0
    var dealerPurchasePrice = ""
    var img = ""
    var productId = ""
    var productName = ""
    var productPrice = ""

    var vipIco = ""
    var actIconImg = ""

}
