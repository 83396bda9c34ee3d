/*
 * Request body carrying a nullable list of id strings, where null differs from an empty list.
 */
package com.brinonia.distribution.bean.order

class RequestPayBody {
    var idlist:ArrayList<String>?=null
}
