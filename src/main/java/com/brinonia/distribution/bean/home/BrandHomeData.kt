/*
 * Four mutable string fields, each starting as an empty string.
 */
package com.brinonia.distribution.bean.home

class BrandHomeData {

    var comprehensive = ""
    var sales = ""
    var price = ""
    var newest = ""

}
