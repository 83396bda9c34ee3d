package app.click

/**
 * Row button callbacks of the cart list (ShoppingCartAdapter's delete button).
 */
interface ClickListener {
    /**
     * cartId names the server's cart row; position is only the row's index in the list.
     */
    fun onDeleteButtonClickListener(position: Int, cartId: String)
}
