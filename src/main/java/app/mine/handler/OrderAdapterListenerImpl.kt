/*
 * Implements OrderAdapter.OrderCallback with an empty body, keeping only the OrderActivity it was
 * given.
 */
package app.mine.handler

import app.order.adapter.OrderAdapter
import com.brinonia.distribution.activity.mine.OrderActivity

class OrderAdapterListenerImpl(val activity: OrderActivity) : OrderAdapter.OrderCallback {

}
