/*
 * Handles the delete response on the invalid-cart screen. It removes every selected item from the
 * adapter's list and updates the empty view, header and select-all box. It then posts an adapter
 * refresh and shows a success or failure toast. InvalidCartRefreshTask reads the activity back
 * from this callback.
 */
package app.cart

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.cart.CartInvalidActivity

internal class InvalidCartDeleteCallback constructor(
        val cartInvalidActivity: CartInvalidActivity,
        activity: BaseActivity
) : RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        super.onNext(msg)
        // Removing through the iterator lets items be dropped while the list is being walked.
        val iterator = CartInvalidActivity.getAdapter(cartInvalidActivity).items.iterator()
        while (iterator.hasNext()) {
            // Each item sets the empty and header views in turn; a removal shows the empty view
            // only when no item is left, so the last item examined leaves them right.
            if (iterator.next().isSelect) {
                iterator.remove()
                // Reloads invalid carts once per removed item, so deleting three items issues
                // three reloads.
                cartInvalidActivity.loadInvalidCarts()

                val empty = CartInvalidActivity.getAdapter(cartInvalidActivity).items.isEmpty()
                cartInvalidActivity.findViewById<LinearLayout>(ViewIds.invalid_cart_null_ll).visibility = if (empty) View.VISIBLE else View.GONE
                cartInvalidActivity.findViewById<ConstraintLayout>(ViewIds.cart_invalid_name_top_ll).visibility = if (empty) View.GONE else View.VISIBLE
                // findViewById gives null when the select-all box is not in this layout, so the
                // box is unchecked only if it is present.
                if (cartInvalidActivity
                                .findViewById<CheckBox>(ViewIds.shopping_check_all) != null) {
                    cartInvalidActivity
                            .findViewById<CheckBox>(ViewIds.shopping_check_all).isChecked = false
                }
            } else {
                cartInvalidActivity.findViewById<LinearLayout>(ViewIds.invalid_cart_null_ll).visibility = View.GONE
                cartInvalidActivity.findViewById<ConstraintLayout>(ViewIds.cart_invalid_name_top_ll).visibility = View.VISIBLE
            }
        }
        // The refresh runs later from the UI thread's queue, after all the list changes above are
        // done.
        cartInvalidActivity.findViewById<RecyclerView>(ViewIds.cart_invalid_rv).post(InvalidCartRefreshTask(this))

        if (msg.code == 200) {
            Toast.makeText(cartInvalidActivity.activity, "成功！！", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this.cartInvalidActivity.activity, "失败！！", Toast.LENGTH_LONG).show()
        }
    }
}
