/*
 * Shows a shopping cart as one flat RecyclerView list in which each ShoppingCartTopData row
 * carries its own viewType: a brand header, a product row or a bottom row. getItemViewType passes
 * that viewType to onCreateViewHolder, which inflates the matching layout, and onBindViewHolder
 * fills brand and product rows and attaches click handlers. Selection clicks go through
 * ItemClickListener, which edits isSelect on rows sharing a brandId in the fragment's adapter
 * list, posts a refresh to the cart RecyclerView, then has the fragment recompute the total price
 * and check-all state. Quantity, collect and delete taps are forwarded to the listener and
 * cartListener fields, which must be set beforehand.
 */
package app.cart.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds as FilterIds
import app.classify.filter.CartFragment
import app.classify.filter.ListRefreshTask
import app.classify.filter.NotifyRunnable
import app.classify.filter.CartFragment.CartButtonListener
import app.glide.ImageLoader
import app.util.ClickGuard
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import app.util.AppHolder

/**
 * The adapter holds the caller's MutableList itself, so items, the click handlers and the counts
 * all read that same list, and edits made elsewhere show on the next bind.
 */
class ShoppingCartAdapter(val context: Context, val list: MutableList<ShoppingCartTopData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback for quantity changes: i is the row position and cartIdStr is the row's cartId. As
     * wired in onBindViewHolder, isAdd is true for the plus button and false for the minus button.
     */
    interface Listener {
        fun onQuantityChange(i: Int, cartIdStr: String, isAdd: Boolean)
    }

    /**
     * Returns the same list object passed to the constructor, not a snapshot of it.
     */
    val items: MutableList<ShoppingCartTopData>
        get() = list

    /**
     * Receives delete taps. It is dereferenced with !! in the delete handler, so it must be set
     * before a delete button can be tapped.
     */
    var cartListener: CartButtonListener? = null
    /**
     * Always read through a cast to CartFragment.QuantityChangeListener, both here and in
     * ItemClickListener. When it is null, those taps do nothing; when it is a Listener of any
     * other class, the cast throws ClassCastException.
     */
    var listener: Listener? = null

    /**
     * Row type codes stored in each ShoppingCartTopData.viewType. The getters expose them outside
     * the class, and ItemClickListener uses them to tell brand header rows from product rows.
     */
    companion object {
        private const val TOP_IN_TYPE = 10001 //第一层
        private const val TOP_RL_TYPE = 10002 //第二层
        private const val BOTTOM_RL_TYPE = 10003  //第三层

        fun getTopInType(): Int {
            return TOP_IN_TYPE
        }

        fun getTopRlType(): Int {
            return TOP_RL_TYPE
        }

        fun getBottomRlType(): Int {
            return BOTTOM_RL_TYPE
        }
    }


    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // holder stays unassigned when viewType matches none of the three codes, and reading it at
        // the return then throws UninitializedPropertyAccessException. Every row's viewType must
        // therefore be one of the codes.
        lateinit var holder: ViewHolder
        val v: View
        if (TOP_IN_TYPE == viewType) {
            v = inflater.inflate(R.layout.layou_top_shopping_in_adapter, parent, false)
            holder = ViewHolder(v)
        } else if (TOP_RL_TYPE == viewType) {
            v = inflater.inflate(R.layout.layou_top_shopping_in_rl_adapter, parent, false)
            holder = ViewHolder(v)
        } else if (BOTTOM_RL_TYPE == viewType) {
            v = inflater.inflate(R.layout.layou_top_shopping_bottom_rl_adapter, parent, false)
            holder = ViewHolder(v)
        }
        return holder
    }

    /**
     * Holds only the item view; each bind looks its child views up by id again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The stored viewType is returned unchanged, which links each row to the layout chosen in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Handlers created below capture this position and data at bind time, so they act on
        // whatever row was at that index when it was bound.
        val data = list[position]
        // Each branch tests the row's viewType. BOTTOM_RL_TYPE rows reach an empty branch and get
        // nothing bound.
        if (list[position].viewType == TOP_IN_TYPE) { //第一层
            viewHolder.itemView.findViewById<CheckBox>(FilterIds.shopping_cart_top_in_cb).isChecked = data.isSelect
            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_name_in_tv).text = data.brandName
            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_period_in_tv).text = data.type
            // Action 0 toggles this brand header and every row with the same brandId; see
            // ItemClickListener.
            viewHolder.itemView.findViewById<CheckBox>(FilterIds.shopping_cart_top_in_cb).setOnClickListener(
                ItemClickListener(
                    0,
                    position,
                    this,
                    data
                )
            )

        } else if (list[position].viewType == TOP_RL_TYPE) { //第二层
            // Read from the "login" store on every bind, so a changed value applies as rows
            // rebind.
            val userType = AppHolder.getInt("login", "userType")
            // Tapping the row body opens product details. This listener gets the ViewHolder rather
            // than the row data.
            viewHolder.itemView.findViewById<ConstraintLayout>(FilterIds.content_rl)
                .setOnClickListener(ItemClickListener(1, position, this, viewHolder))
            // cartItem and edsProduct are dereferenced with !!, so binding a product row that
            // lacks either throws NullPointerException.
            viewHolder.itemView.findViewById<EditText>(FilterIds.shopping_cart_num_rl_et).setText(
                data.cartItem!!.productQty.toString()
            )
            val goods = data.cartItem!!.edsProduct
            val cartId: String = data.cartItem!!.cartId
            val productId: String? = data.cartItem!!.productId
            // The base price is set here and again in most branches below. The branches mainly
            // decide which of the icon, activity price and base price views are visible.
            viewHolder.itemView.findViewById<CheckBox>(FilterIds.shopping_cart_in_rl_cb).isChecked = data.isSelect
            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                "￥" + goods!!.dealerPurchasePrice

            // userType 4 hides the activity icon and activity price and shows only the dealer
            // purchase price, whatever the activity fields hold.
            if (userType == 4) {
                viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).visibility =
                    View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                    "￥" + goods.dealerPurchasePrice
            } else {
                // eGoodsIsActive 1 applies the activity rules by actStatus, and 0 shows the plain
                // price. Any other value changes no visibility, so the views keep the state left
                // by the previous bind of this recycled view.
                when (goods.eGoodsIsActive) {
                    //活动商品
                    1 -> {
                        // Example: actStatus 1, showActIcon 1, a non-null actIconImg and vipUser 1
                        // show the icon, the base price and a second line "活动价 ¥" plus actPrice.
                        // With vipUser 0, the same row hides the activity price line and shows
                        // only the base price.
                        when (goods.actStatus) {
                            0 -> {
                                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                    "￥" + goods.dealerPurchasePrice
                                viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                    View.GONE
                                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility =
                                    View.GONE
                            }

                            1 -> {
                                // showActIcon 0 displays the row like a non-activity product.
                                when (goods.showActIcon) {
                                    0 -> {
                                        viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                            View.GONE
                                        viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility =
                                            View.GONE
                                        viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).visibility =
                                            View.VISIBLE
                                        viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                            "￥" + goods.dealerPurchasePrice
                                    }
                                    // The icon shows only when actIconImg is non-null. A null URL
                                    // hides the icon, so a recycled row does not keep another
                                    // product's icon.
                                    1 -> {
                                        if (goods.actIconImg != null) {
                                            viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                                View.VISIBLE
                                            ImageLoader.loadThumbnail(viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im),
                                                goods.actIconImg)
                                        } else {
                                            viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                                View.GONE
                                        }
                                        if (data.vipUser == 1) {
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility =
                                                View.VISIBLE
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).visibility =
                                                View.VISIBLE
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                                "￥" + goods.dealerPurchasePrice
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).text =
                                                "活动价 ¥" + goods.actPrice
                                        } else {
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility =
                                                View.GONE
                                            viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                                "￥" + goods.dealerPurchasePrice
                                        }
                                    }
                                }
                            }
                            // actStatus 2 may show the icon but always hides the activity price
                            // line. vipUser only decides whether the base price view is also
                            // forced visible.
                            2 -> {
                                if (goods.actIconImg != null) {
                                    viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                        View.VISIBLE
                                    ImageLoader.loadThumbnail(viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im),
                                        goods.actIconImg)
                                } else {
                                    viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility =
                                        View.GONE
                                }
                                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility =
                                    View.GONE
                                if (data.vipUser == 1) {
                                    viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).visibility =
                                        View.VISIBLE
                                    viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                        "￥" + goods.dealerPurchasePrice
                                } else {
                                    viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                                        "￥" + goods.dealerPurchasePrice
                                }
                            }
                        }
                    }
                    //非活动商品
                    0 -> {
                        viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_act_icon_im).visibility = View.GONE
                        viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_act_price_tv).visibility = View.GONE
                        viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_money_rl_tv).text =
                            "￥" + goods.dealerPurchasePrice
                    }
                }
            }

            // Action 2 toggles this product, then recomputes the brand header's checkbox from the
            // brand's product rows.
            viewHolder.itemView.findViewById<CheckBox>(FilterIds.shopping_cart_in_rl_cb).setOnClickListener(
                ItemClickListener(
                    2,
                    position,
                    this,
                    data
                )
            )
            if (goods.productName != null) {
                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_details_rl_tv).text =
                    goods.productName
            }

            if (goods.productPicUrls != null) {
                // Every URL is loaded into the same ImageView, so the request for the last URL
                // decides which image is shown. The image view is hidden when the list is null,
                // and shown again here for a recycled row.
                viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_cart_img_rl_im).visibility = View.VISIBLE
                for (url in goods.productPicUrls!!) {
                    Glide.with(context).load(url)
                        .into(viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_cart_img_rl_im))
                }
            } else {
                viewHolder.itemView.findViewById<ImageView>(FilterIds.shopping_cart_img_rl_im).visibility = View.GONE
            }

            // The text is built as "长" length "mm," "宽" width "mm," "高" height "mm". A null in any
            // of the three dimensions leaves the current text unchanged, as a null productName
            // does above.
            if (goods.productSpecLength != null && goods.productSpecWidth != null && goods.productSpecHeight != null) {
                viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_white_rl_tv).text =
                    "长" + goods.productSpecLength + "mm," +
                            "宽" + goods.productSpecWidth + "mm," +
                            "高" + goods.productSpecHeight + "mm"
            }

            // collect passes productId, and delete passes position and cartId to cartListener.
            // minus and plus call onQuantityChange with isAdd false and true. productId!! throws
            // when the row has no productId.
            val collect = viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_right_collect_rl_tv)
            val delete = viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_right_delete_rl_tv)
            val minus = viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_minus_rl_tv)
            val edit = viewHolder.itemView.findViewById<EditText>(FilterIds.shopping_cart_num_rl_et)
            val add = viewHolder.itemView.findViewById<TextView>(FilterIds.shopping_cart_add_rl_tv)


            //移入关注
            collect.setOnClickListener {
                (listener as CartFragment.QuantityChangeListener?)?.onCollectButtonClickListener(productId!!)
            }

            //删除
            delete.setOnClickListener {
                // cartListener!! throws when no delete listener has been set.
                cartListener!!.onDeleteButtonClickListener(position, cartId!!)
            }

            //减号
            minus.setOnClickListener {
                (listener as CartFragment.QuantityChangeListener?)?.onQuantityChange(position, cartId, false)
            }

            //加号
            add.setOnClickListener {
                (listener as CartFragment.QuantityChangeListener?)?.onQuantityChange(position, cartId, true)
            }

        } else if (list[position].viewType == BOTTOM_RL_TYPE) { //第三层

        }
    }


    /**
     * action picks what happens: 0 toggles a brand, 1 opens product details, 2 toggles a product.
     * data is a ShoppingCartTopData for 0 and 2, and a RecyclerView.ViewHolder for 1.
     */
    class ItemClickListener(
        private val action: Int,
        private val position: Int,
        private val mAdapter: Any,
        private val data: Any
    ) : View.OnClickListener {
        /**
         * Each action gets the fragment from the adapter's listener and does nothing when that
         * listener is null. It is the fragment's own cartAdapter list that gets scanned and
         * edited, not mAdapter's list.
         */
        override fun onClick(v: View) {
            when (action) {

                //二层 勾选商品
                2 -> {
                    val listener = (mAdapter as ShoppingCartAdapter).listener as CartFragment.QuantityChangeListener?
                    if (null != listener) {
                        // The new state is the inverse of the row's current isSelect and is
                        // computed before it is written.
                        val selected = !(data as ShoppingCartTopData).isSelect
                        val fragment = listener.fragment
                        data.isSelect = selected
                        //同品牌的商品是否全部勾选 true -> 全部勾选
                        var allSelected = false
                        // Example: a brand has three product rows, two already selected. Tapping
                        // the third sets it true, the scan finds all three selected, and
                        // allSelected ends true. If the tap instead cleared a row, the scan stops
                        // at that row with false.
                        val brandList = fragment.cartAdapter?.list
                        if (brandList != null) {
                            // allSelected ends up true only if the brand has at least one product
                            // row and every one of them is selected. The first unselected product
                            // stops the scan with false.
                            for (shoppingData in brandList) {
                                if (shoppingData.brandId == data.brandId
                                    && shoppingData.viewType == ShoppingCartAdapter.getTopRlType()
                                ) {
                                    if (!shoppingData.isSelect) {
                                        allSelected = false
                                        break
                                    }
                                    allSelected = true
                                }
                            }
                        }
                        // When every product is selected, every row of the brand, header included,
                        // is marked selected. Otherwise only the brand header is cleared, and the
                        // product rows keep their own states. Both paths make the total price
                        // label and value visible.
                        if (allSelected) {  //商品全部勾选 -> 同品牌全部勾选
                            val targetList = fragment.cartAdapter?.list
                            if (targetList != null) {
                                for (shoppingData in targetList) {
                                    if (shoppingData.brandId == data.brandId) {
                                        shoppingData.isSelect = true
                                        val text = fragment.requireView().findViewById<TextView>(FilterIds.shopping_price)
                                        text.visibility = View.VISIBLE
                                        val totalPrice = fragment.requireView().findViewById<TextView>(FilterIds.shopping_tv_total_price)
                                        totalPrice.visibility = View.VISIBLE
                                    }
                                }
                            }
                        } else {  // 商品未全部勾选 -> 取消第一层勾选
                            val targetList = fragment.cartAdapter?.list
                            if (targetList != null) {
                                for (shoppingData in targetList) {
                                    if (shoppingData.brandId == data.brandId
                                        && shoppingData.viewType == ShoppingCartAdapter.getTopInType()
                                    ) {
                                        shoppingData.isSelect = false
                                        val text = fragment.requireView().findViewById<TextView>(FilterIds.shopping_price)
                                        text.visibility = View.VISIBLE
                                        val totalPrice = fragment.requireView().findViewById<TextView>(FilterIds.shopping_tv_total_price)
                                        totalPrice.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                        // The item refresh is posted to the RecyclerView's queue, so it runs after
                        // this click handler returns. The total price and check-all state are
                        // updated at once from the edited list.
                        fragment.requireView().findViewById<RecyclerView>(FilterIds.shopping_cart_rl).post(
                            NotifyRunnable(
                                listener
                            )
                        )
                        //修改完数据后更新总价
                        fragment.updateTotalPrice()
                        fragment.refreshCheckAll()
                    }
                }

                //二层 打开商品详情
                1 -> {
                    val listener = (mAdapter as ShoppingCartAdapter).listener as CartFragment.QuantityChangeListener?
                    if (null != listener) {
                        //商品布局
                        val contentRl = (data as RecyclerView.ViewHolder).itemView
                        val fragment = listener.fragment
                        // A non-empty list and ClickGuard.canClick() are required before
                        // ProductDetailActivity is started.
                        if (fragment.cartAdapter?.list != null) {
                            val cartAdapter = fragment.cartAdapter!!
                            if (cartAdapter.list.isNotEmpty()) {
                                if (ClickGuard.canClick()) {
                                    val intent = Intent(fragment.context, ProductDetailActivity::class.java)

                                    // The product id comes from the fragment's list at the bound
                                    // position and is sent as the "product_id" extra. It is null
                                    // when cartItem or edsProduct is null, and the extra is still
                                    // added.
                                    val productId =
                                        fragment.cartAdapter?.list!![position].cartItem?.edsProduct?.productId
                                    intent.putExtra("product_id", productId)
                                    fragment.startActivity(intent)
                                }
                            }
                        }
                    }
                }

                //一层 勾选品牌
                0 -> {

                    val listener = (mAdapter as ShoppingCartAdapter).listener as CartFragment.QuantityChangeListener?
                    if (null != listener) {
                        // The brand's new state is the inverse of the header's current isSelect.
                        // The loop writes it to every row with the same brandId, including the
                        // header itself when it is in the fragment's list.
                        val selected = !(data as ShoppingCartTopData).isSelect
                        val fragment = listener.fragment

                        if (fragment.cartAdapter?.list != null) {
                            //勾选下一级
                            for (shoppingData in fragment.cartAdapter!!.list) {
                                if (data.brandId == shoppingData.brandId) {
                                    shoppingData.isSelect = selected
                                }
                                // The refresh post, updateTotalPrice and the visibility changes
                                // sit inside the loop, so they run once for every row in the list,
                                // not once per brand. With six rows, six ListRefreshTask objects
                                // are posted.
                                fragment.requireView().findViewById<RecyclerView>(FilterIds.shopping_cart_rl)
                                    .post(ListRefreshTask(listener, data, selected))


                                //修改完数据后更新总价
                                fragment.updateTotalPrice()

                                val totalPriceTxt = fragment.requireView().findViewById<TextView>(FilterIds.shopping_price)
                                totalPriceTxt.visibility = View.VISIBLE
                                val totalPrice = fragment.requireView().findViewById<TextView>(FilterIds.shopping_tv_total_price)
                                totalPrice.visibility = View.VISIBLE
                            }
                        }
                        // Runs once after the loop, so the check-all state reflects the final
                        // selections.
                        fragment.refreshCheckAll()
                    }
                }
            }

        }

    }

}
