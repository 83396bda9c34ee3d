/*
 * Immutable value bundling a list of detail lines, an Eds2Order and a Long time.
 */
package com.brinonia.distribution.bean.order

data class OrderDetailBean(
    val dsOrderDetails: List<DsOrderDetailX>,
    val eds2Order: Eds2Order,
    val SystemTime:Long
)
