/*
 * Shows cart items that can no longer be bought, plus a footer row, in a RecyclerView backed by
 * the caller's mutable list. Each ShoppingCartTopData carries its own viewType. getItemViewType
 * passes that value through, onCreateViewHolder maps it to one of two layouts, and
 * onBindViewHolder checks it again to decide whether to fill in product fields. The check box
 * writes straight back into the shared item's isSelect, so the list itself holds the selection
 * state that later binds read.
 */
package app.cart.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.ids.ViewIds
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.cart.ShoppingCartTopData

class CartInvalidAdapter(private val context: Context, val items:MutableList<ShoppingCartTopData>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Must be assigned before any invalid row's check box is toggled, because the check-box
     * listener reads it and reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnInvalidItemClickListener:OnInvalidItemClickListener

    /**
     * Declares no methods, so the adapter only touches the assigned instance and never calls into
     * it.
     */
    interface OnInvalidItemClickListener {
    }
    companion object{
        /**
         * onCreateViewHolder and onBindViewHolder recognise only these two codes, so whoever
         * builds the items must set viewType to one of them.
         */
        @JvmStatic
        fun getInvalidViewType():Int{
            return  10002
        }
        @JvmStatic
        fun getBottomViewType():Int{
            return 10003
        }
    }
    /**
     * A plain holder with no cached views, so every bind looks up its children with findViewById.
     */
    class CartInvalidHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        lateinit var holder: CartInvalidHolder
        when(viewType){
            getInvalidViewType()->{
                val itemView: View =
                    inflater.inflate(
                        R.layout.layou_cart_invalid_in_adapter,
                        parent,
                        false
                    )
                holder=CartInvalidHolder(itemView)
            }
            getBottomViewType()->{
                val itemView: View =
                    inflater.inflate(
                        R.layout.layou_cart_invalid_bottom_adapter,
                        parent,
                        false
                    )
                holder=CartInvalidHolder(itemView)
            }
        }
        return holder
    }

    /**
     * The type comes from the data rather than the position, so the footer appears wherever the
     * list places its item.
     */
    override fun getItemViewType(position: Int): Int {
        return  items[position].viewType
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // cartItem and edsProduct may be null, so every product field below is read null-safely.
        val item = items[position]
        val cartItem = item.cartItem
        val product = cartItem?.edsProduct
        if (items[position].viewType == getInvalidViewType()) {
            //失效的商品
            holder.itemView.findViewById<TextView>(ViewIds.cart_invalid_details_tv).text = product?.productName
            // Glide replaces an earlier request on the same ImageView, so when there are several
            // URLs the last one is the image that ends up shown.
            product?.productPicUrls?.forEach {
                Glide.with(context)
                    .load(it)
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.cart_invalid_img_im))
            }

            // isChecked is set after this row's listener is attached, so a recycled holder's old
            // listener cannot write this value onto the previous item.
            holder.itemView.findViewById<CheckBox>(ViewIds.cart_invalid_in_cb).setOnCheckedChangeListener { buttonView, isChecked ->
                //未设置监听时直接失败
                mOnInvalidItemClickListener.let {
                    // Writes into the shared list item, so the choice survives recycling and the
                    // isChecked assignment below restores it on the next bind.
                    item.isSelect = isChecked
                }
            }
            holder.itemView.findViewById<CheckBox>(ViewIds.cart_invalid_in_cb).isChecked = item.isSelect
            // Builds the size line from length, width and height in millimetres; for example, 100,
            // 50 and 20 give 长100mm,宽50mm,高20mm.
            holder.itemView.findViewById<TextView>(ViewIds.cart_invalid_white_tv).text =
                "长"+product?.productSpecLength + "mm,"+
                        "宽"+product?.productSpecWidth+"mm,"+
                        "高"+product?.productSpecHeight+"mm"
            //商品已下架
            if (product?.eGoodsStatus == 0) {
                holder.itemView.findViewById<TextView>(ViewIds.cart_invalid_money_tv).text = "商品已下架"
            }
            //没有库存
            if (product?.productStock == 0) {
                // This check runs after the status check, so a product that is both delisted and
                // out of stock shows the stock message.
                holder.itemView.findViewById<TextView>(ViewIds.cart_invalid_money_tv).text = "没有库存了"
            }

        } else if (items[position].viewType == getBottomViewType()) {
            //底部
        }
    }
}
