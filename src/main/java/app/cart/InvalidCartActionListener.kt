package app.cart

import app.cart.adapter.CartInvalidAdapter

/**
 * 客户端方法监听
 */
internal class InvalidCartActionListener : CartInvalidAdapter.OnInvalidItemClickListener
