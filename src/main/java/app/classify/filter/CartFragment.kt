/*
 * Shows the shopping cart screen: it fetches cart data through CartApi, flattens each valid shop
 * into header, item and footer rows for ShoppingCartAdapter, and keeps the total price, checkout
 * count, cart badge and select-all box in step with the rows' isSelect flags. Loading follows the
 * lifecycle. onLoaded, and onResume while isLoaded is false, clear the adapter's items and call
 * loadCartItems, whose success handler stores cartItems and calls rebuildCartList. onViewCreated
 * must run before any of these, because it builds cartApi, userService and the adapter they all
 * use. Button taps go through onClick, and quantity taps go through QuantityChangeListener, which
 * sends the new count and then refreshes the price and the badge.
 */
package app.classify.filter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.cart.adapter.ShoppingCartAdapter
import app.classify.StateListener
import app.click.ClickListener
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.immersion.BaseFragment
import app.media.ToastUtils
import app.network.api.CartApi
import app.network.api.UserApi
import app.network.subscriber.RequestSubscriber
import app.ui.BaseDialog
import app.util.ClickGuard
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.cart.CartInvalidActivity
import com.brinonia.distribution.bean.cart.ConfirmOrder
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import com.brinonia.distribution.bean.mine.AddressBean
import com.brinonia.distribution.bean.mine.LogisticsBean
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as its own View.OnClickListener; onViewCreated registers this fragment on six controls,
 * and onClick tells them apart by view id.
 */
class CartFragment : BaseFragment(), StateListener, View.OnClickListener {


    /**
     * Its items list is the working set of rows; the price, delete, collect and checkout code all
     * read the rows' isSelect flags from here, not from cartItems.
     */
    var cartAdapter: ShoppingCartAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var rootView: View? = null//缓存Fragment view
    private var isEditing = true
    /**
     * Set by updateTotalPrice to the float's string form, so a total of 25.5 becomes "25.5"; the
     * checkout branch hands it to ConfirmOrderCallback.
     */
    private var totalPriceText: String? = null
    var loadingDialog: BaseDialog? = null
    private var cartApi: CartApi? = null
    private lateinit var userService: UserApi
    /**
     * onResume runs a full reload whenever this is false; onLoaded sets it and onPause clears it,
     * so each return to the screen refetches.
     */
    private var isLoaded = false
    /**
     * Holds the raw per-shop list from getCartList; rebuildCartList reads this field instead of
     * taking a parameter.
     */
    private var cartItems: List<ShoppingCartTopData> = ArrayList()


    /**
     * Starts true and keeps its last value between refreshCheckAll calls; if there are no shop
     * header rows, it is not reassigned.
     */
    private var allChecked = true
    /**
     * Written by deleteCartAsync with the tapped row position before deleteCart runs; -1 means no
     * position is recorded.
     */
    var pendingIndex = -1
    var confirmOrder: ConfirmOrder = ConfirmOrder()
    var addressList: List<AddressBean> = ArrayList()
    var logisticsList: List<LogisticsBean> = ArrayList()


    override fun onPause() {
        super.onPause()
        isLoaded = false
    }



    override fun needLazyLoad(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // The reload runs only while isLoaded is false, which is the case after onPause or before
        // onLoaded has set it.
        if (!this@CartFragment.isLoaded) {
            // Rows are cleared first because rebuildCartList appends with addAll; without this, a
            // reload would show every row twice.
            cartAdapter?.items?.clear()
            cartAdapter?.notifyDataSetChanged()
            // subscribeOn(main) does not move the request itself: the call adapter built in
            // onViewCreated already subscribes on Schedulers.io(), and observeOn returns results
            // to the main thread.
            userService.getLogisticsList()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DefaultLogisticsCallback(this@CartFragment, context as BaseActivity))
            userService.getAddressList()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressListCallback(this@CartFragment, context as BaseActivity))
            // loadCartItems is asynchronous, so updateTotalPrice here runs on the just-cleared
            // list and shows ￥0.0 and 结算(0) until the rows arrive.
            loadCartItems()
            updateCartBadge()
            updateTotalPrice()
            view?.findViewById<CheckBox>(R.id.shopping_check_all)?.isChecked = false
        }
    }

    /**
     * 计算商品总价
     */
    @SuppressLint("SetTextI18n")
    fun updateTotalPrice() {
        // Totals are float sums of unit price times productQty over the checked rows.
        var total = 0f
        var buyNum = 0f
        var checkedNum = 0

        // Only selected rows that carry a cartItem count, so shop footer rows, which are built
        // without one, never add to the total.
        cartAdapter?.items?.forEach { data ->
            if (data.isSelect && data.cartItem != null) {
                checkedNum++
                val item = data.cartItem!!
                val active = item.edsProduct?.actStatus

                // actStatus chooses the unit price. 0 and 2 use dealerPurchasePrice, and 1 uses
                // actPrice only when the row's vipUser is 1. Any other value, including null, adds
                // nothing but still counts in checkedNum. For example, actStatus 1, vipUser 1,
                // actPrice 8 and qty 3 adds 24; with vipUser 0 and dealerPurchasePrice 10 the same
                // row adds 30.
                when (active) {
                    0 -> total += item.edsProduct.dealerPurchasePrice * item.productQty      // 普通
                    1 -> {
                        val vipPrice = if (data.vipUser == 1) item.edsProduct.actPrice else item.edsProduct.dealerPurchasePrice
                        total += vipPrice * item.productQty    // 特价
                    }
                    2 -> total += item.edsProduct.dealerPurchasePrice * item.productQty      // 促
                }
                buyNum += item.productQty
            }
        }

        val tvTotal = requireView().findViewById<TextView>(R.id.shopping_tv_total_price)
        // A total of 24 displays as ￥24.0, because the float's default string form is used.
        tvTotal.text = "￥$total"
        totalPriceText = total.toString()

        val btnClose = requireView().findViewById<TextView>(R.id.shopping_btn_closing)
        // The button counts checked rows, not units: two rows with qty 3 each show 结算(2).
        btnClose.text = "结算($checkedNum)"
    }

    /**
     * 刷新购物车图标展示数
     */
    fun updateCartBadge() {
        val activity = this.activity
        // The badge lives in the host activity's layout, so it is looked up through activity; if
        // either is missing, the update below does nothing.
        val tvNum = activity?.findViewById<TextView>(R.id.item_shopping_cart_num)

        cartApi?.getCartCount()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { obre ->
                obre.subscribe(object : RequestSubscriber<RespMsg<Any>>(context as BaseActivity) {
                    override fun onNext(t: RespMsg<Any>) {
                        super.onNext(t)
                        if (t.code == 200) {
                            // The count is formatted with the default locale's number format, so a
                            // Gson-parsed 3.0 shows "3". Only the exact string "0" hides the
                            // badge.
                            val formattedNum = DecimalFormat.getInstance().format(t.data)
                            if (formattedNum != "0") { // 数量大于0，显示组件
                                tvNum?.apply {
                                    visibility = View.VISIBLE
                                    text = formattedNum
                                }
                            } else { // 数量为0，隐藏组件
                                tvNum?.visibility = View.GONE
                            }
                        }
                    }
                })
            }
    }



    /**
     * 加载购物车商品
     */
    fun loadCartItems() {
        cartApi?.getCartList()
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { obre ->
                obre.subscribe(object : RequestSubscriber<RespMsg<List<ShoppingCartTopData>>>(activity as BaseActivity) {
                    override fun onNext(t: RespMsg<List<ShoppingCartTopData>>) {
                        super.onNext(t)
                        if (t.code == 200) {
                            // The list must be stored before rebuildCartList runs, since that
                            // method reads cartItems.
                            cartItems = t.data
                            rebuildCartList()

                            // An empty list switches to the empty-cart layout and hides the list,
                            // the bottom bar and the edit button; a non-empty list reverses all
                            // four.
                            if (t.data!!.size == 0) {
                                // 购物车为空
                                requireView().findViewById<LinearLayout>(R.id.shopping_cart_null_ll).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.shopping_cart_rv_ll).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.shopping_rl_bottom).visibility =
                                    View.GONE
                                requireView().findViewById<TextView>(R.id.shopping_tv_edit_or_complete).visibility =
                                    View.GONE
                            } else {
                                // 显示购物车
                                requireView().findViewById<LinearLayout>(R.id.shopping_cart_null_ll).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.shopping_cart_rv_ll).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ConstraintLayout>(R.id.shopping_rl_bottom).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.shopping_tv_edit_or_complete).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                })
            }
    }





    /**
     * 重新构建购物车列表UI
     */
    @SuppressLint("SetTextI18n")
    fun rebuildCartList() {
        // Each valid shop becomes consecutive rows: its header, one row per enabled product, then
        // a footer. For example, a shop with three products, one of them with eGoodsStatus 0,
        // yields header, two item rows and footer, and adds 1 to errStatusNum.
        val newList = mutableListOf<ShoppingCartTopData>()
        var errStatusNum = 0  // 购物车失效商品总数
        cartItems.forEach { data ->
            when {
                // 有效店铺
                data.productStatus() -> {
                    // 店铺顶部
                    data.apply {
                        // The shop object itself is reused as its header row, so any change to
                        // this row also changes the same object inside cartItems.
                        viewType = ShoppingCartAdapter.getTopInType()
                        newList.add(this)
                    }
                    // 有效商品
                    data.dsCarts.forEach { dsCart ->
                        when (dsCart.edsProduct.eGoodsStatus) {
                            1 -> {  // 启用商品
                                ShoppingCartTopData(dsCart).apply {
                                    viewType = ShoppingCartAdapter.getTopRlType()
                                    // Item rows copy brandId and vipUser from their shop;
                                    // updateTotalPrice reads that vipUser to decide on the special
                                    // price.
                                    brandId = data.brandId
                                    vipUser = data.vipUser
                                    newList.add(this)
                                }
                            }
                            else -> {  // 失效商品
                                errStatusNum++
                            }
                        }
                    }
                    // 店铺底部
                    ShoppingCartTopData().apply {
                        // The footer row carries only brandId and has no cartItem, so the price
                        // and selection loops skip it.
                        viewType = ShoppingCartAdapter.getBottomRlType()
                        brandId = data.brandId
                        newList.add(this)
                    }
                }
                // 失效商品
                else -> {
                    // When productStatus() is false, the shop adds no rows, and all of its
                    // products count as invalid.
                    errStatusNum += data.dsCarts.size
                }
            }
        }
        // New rows are appended to whatever the adapter holds, which is why onResume and onLoaded
        // clear items before loading.
        cartAdapter?.items?.addAll(newList)
        // Posting the notify call to the RecyclerView's queue defers the refresh until after the
        // current main-thread work finishes.
        requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).post {
            cartAdapter?.notifyDataSetChanged()
        }

        // 显示失效商品数量
        if (errStatusNum != 0) {
            requireView().findViewById<ConstraintLayout>(R.id.shopping_invalid_cl).visibility = View.VISIBLE
            // For example, 2 invalid products read 2件商品失效了; tapping this bar opens
            // CartInvalidActivity through onClick.
            requireView().findViewById<TextView>(R.id.shopping_cart_invalid_num_tv).text = "$errStatusNum" + "件商品失效了"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.shopping_invalid_cl).visibility = View.GONE
        }

        // Both listeners are created again on every rebuild and replace the earlier instances on
        // the adapter.
        cartAdapter?.listener = QuantityChangeListener()
        cartAdapter?.cartListener = CartButtonListener()
    }

    /**
     * 删除单个购物车条目
     */
   fun deleteCart(cartId: String) {
       // Removes a single cart entry by cartId; the response is handled by CartRefreshCallback,
       // which is given this fragment.
       val params = hashMapOf<String, Any>(
           "cartId" to cartId
       )
       cartApi?.deleteCart(params)
           ?.subscribeOn(AndroidSchedulers.mainThread())
           ?.observeOn(AndroidSchedulers.mainThread())
           ?.let { obre ->
               obre.subscribe(CartRefreshCallback(this@CartFragment, activity as BaseActivity))
           }
   }

    /**
     * Handles the adapter's per-row delete button. It opens a confirmation dialog, wires
     * DialogActionListener with the cartId and position to the confirm button, and wires
     * DismissDialogListener to cancel.
     */
    inner class CartButtonListener: ClickListener {
        val cartFragment = this@CartFragment

        override fun onDeleteButtonClickListener(position: Int, cartId: String) {
            // Each tap replaces loadingDialog with a new dialog; the field is shared with
            // QuantityChangeListener and addToCollectAsync, which dismisses whichever dialog is
            // current.
            loadingDialog = BaseDialog(requireContext(), R.layout.layou_cart_dialog)
            loadingDialog!!.show()
            loadingDialog!!.findViewById<TextView>(R.id.cart_dialog_message_tv)!!.text = "确定要删除该商品吗？"
            loadingDialog!!.setOnClickListenerById(R.id.cart_dialog_delete_tv, DialogActionListener(this, cartId, position))
            loadingDialog!!.setOnClickListenerById(R.id.cart_dialog_cancel_tv, DismissDialogListener(this))
        }
    }

    /**
     * Wraps the fragment reference for NotifyAdapterRunnable, which updateQuantity posts after a
     * successful change.
     */
    class NotifyAdapterHolder(val cartFragment: CartFragment)

    /**
     * Wraps the fragment reference for NotifyCartAdapterRunnable, which addToCollectAsync posts
     * after a successful response.
     */
    class NotifyCartAdapterHolder(val cartFragment: CartFragment)

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    companion object {
        /**
         * The position is recorded before the request starts, so pendingIndex is already set when
         * the response arrives.
         */
        fun deleteCartAsync(fragment: CartFragment, cartId: String, position: Int) {
            fragment.pendingIndex = position
            fragment.deleteCart(cartId)
        }

        /**
         * Recomputes the total from the rows held now, then starts a fresh fetch that appends the
         * rebuilt rows.
         */
        fun reloadCartFromPost(fragment: CartFragment) {
            fragment.updateTotalPrice()
            fragment.loadCartItems()
        }
    }

     override fun onClick(v: View?) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        when (v!!.id) {
            R.id.shopping_btn_cart_delete -> {
                // The cartIds of checked item rows are joined with commas, and the trailing comma
                // is dropped: ids 11 and 12 become "11,12".
                val cartIds = StringBuilder()
                cartAdapter?.items?.forEach { data ->
                    if (data.isSelect && data.cartItem != null) {
                        cartIds.append(data.cartItem!!.cartId).append(",")
                    }
                }
                // An empty builder means no item row is checked, so no request is sent and a
                // centered toast is shown instead.
                if (cartIds.isNotEmpty()) {
                    val params = hashMapOf<String, Any>(
                        "cartIds" to cartIds.toString().substring(0, cartIds.length - 1)
                    )
                    cartApi?.deleteCarts(params)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.let { obre ->
                            obre.subscribe(ShoppingCartCallback(this@CartFragment, context as BaseActivity))
                        }
                } else {
                    showToastWithGravity("请勾选产品！！", Gravity.CENTER)
                }
            }
            R.id.purchase_to_collect -> {
                val cartIds = StringBuilder()
                cartAdapter?.items?.forEach { data ->
                    if (data.isSelect && data.cartItem != null) {
                        // This branch joins productId rather than cartId, because the collect
                        // request takes a productIds parameter.
                        cartIds.append(data.cartItem!!.productId).append(",")
                    }
                }
                if (cartIds.isNotEmpty()) {
                    val params = hashMapOf<String, Any>(
                        "productIds" to cartIds.toString().substring(0, cartIds.length - 1)
                    )
                    cartApi?.collectProductToCart(params)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.let { obre ->
                            obre.subscribe(FavoriteCallback(this@CartFragment, context as BaseActivity))
                        }
                } else {
                    Toast.makeText(context, "请勾选产品！！", Toast.LENGTH_LONG).show()
                }
            }
            // 编辑、完成按钮的切换
            R.id.shopping_tv_edit_or_complete -> {
                // isEditing starts true, so the first tap shows the delete/collect bar and labels
                // the button "完成". The label text and the flag value run opposite to each other.
                if (isEditing) {
                    isEditing = false
                    requireView().findViewById<TextView>(R.id.shopping_tv_edit_or_complete).text = "完成"
                    requireView().findViewById<LinearLayout>(R.id.shopping_rl_delete_or_collect).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.shopping_price).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.shopping_tv_total_price).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.shopping_rl_close_an_account).visibility = View.GONE
                } else {
                    isEditing = true
                    requireView().findViewById<TextView>(R.id.shopping_tv_edit_or_complete).text = "编辑"
                    requireView().findViewById<LinearLayout>(R.id.shopping_rl_delete_or_collect).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.shopping_price).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.shopping_tv_total_price).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.shopping_rl_close_an_account).visibility = View.VISIBLE
                }
            }
            // 结算
            R.id.shopping_btn_closing -> {
                // When ClickGuard.canClick() returns false, the tap does nothing.
                if (ClickGuard.canClick()) {
                    val cartIds = StringBuilder()
                    cartAdapter?.items?.forEach { data ->
                        if (data.isSelect && data.cartItem != null) {
                            cartIds.append(data.cartItem!!.cartId).append(",")
                        }
                    }
                    if (cartIds.isNotEmpty()) {
                        val params = hashMapOf<String, Any>(
                            "cartIds" to cartIds.toString().substring(0, cartIds.length - 1)
                        )
                        // The total is read into a local before the request, so
                        // ConfirmOrderCallback gets the value shown at the moment of the tap.
                        val totalPrice = totalPriceText
                        cartApi?.settleAccount(params)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.let { obre ->
                                obre.subscribe(ConfirmOrderCallback(this@CartFragment, totalPrice, context as BaseActivity))
                            }
                    } else {
                        showToastWithGravity("请勾选产品！！", Gravity.CENTER)
                    }
                }
            }
            // 有效购物车全选
            R.id.shopping_check_all -> {
                // If every row is selected, all rows are cleared; otherwise all rows are selected.
                // Header and footer rows are included. An empty or missing list counts as all
                // selected, so the loop below has nothing to change.
                val isAllChecked = cartAdapter?.items?.all { it.isSelect } ?: true
                cartAdapter?.items?.forEach { data ->
                    data.isSelect = !isAllChecked
                    // Labels are set once per row, but every row gets the same flag, so the result
                    // matches the new state; updateTotalPrice is posted so it runs after the loop
                    // has set every flag.
                    if (data.isSelect) {
                        requireView().findViewById<TextView>(R.id.shopping_price).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.shopping_tv_total_price).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).post {
                            updateTotalPrice()
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.shopping_price).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.shopping_tv_total_price).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.shopping_btn_closing).text = "结算(0)"
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).post {
                    cartAdapter?.notifyDataSetChanged()
                }
            }
            R.id.shopping_invalid_cl -> {
                startActivity(Intent(context, CartInvalidActivity::class.java))
            }
        }
    }


    /**
     * 将购物车中的商品加入收藏
     */
    fun addToCollectAsync(productId: String) {
        // On code 200, this shows the server's message through ToastUtils, dismisses loadingDialog
        // and posts an adapter refresh; any other code only shows a warning toast with the
        // message.
        val params = hashMapOf<String, Any>(
            "productId" to productId
        )
        cartApi?.getCollectStatus(params)
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { obre ->
                obre.subscribe(object : RequestSubscriber<RespMsg<Any>>(activity as BaseActivity) {
                    override fun onNext(t: RespMsg<Any>) {
                        super.onNext(t)

                        if (t.code == 200) {
                            val message = t.message
                            val toast = ToastUtils.getToast()
                            val toastView: View
                            val current = ToastUtils.instance
                            // The toast view already held by ToastUtils.instance is reused when
                            // its layoutId is view_toast_hook; otherwise a new view_toast_hook
                            // view is inflated.
                            if (current != null && current.layoutId == R.layout.view_toast_hook) {
                                toastView = ToastUtils.instance!!.toastView!!
                            } else {
                                toastView = View.inflate(ToastUtils.mContext, R.layout.view_toast_hook, null)
                                toast?.view = toastView
                            }
                            toastView.findViewById<TextView>(R.id.tv_toast_tips)?.text = message
                            toast?.setGravity(Gravity.CENTER, 0, 0)
                            ToastUtils.showToast(R.layout.view_toast_pic, message, null, null, 0)
                            // After showToast, the instance is tagged with view_toast_hook and
                            // given this view and message, so the next call takes the reuse branch
                            // above.
                            ToastUtils.instance!!.layoutId = R.layout.view_toast_hook
                            val instance = ToastUtils.instance!!
                            instance.toastView = toastView
                            instance.message = message
                            loadingDialog?.dismiss()
                            requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl)
                                .post(NotifyCartAdapterRunnable(NotifyCartAdapterHolder(this@CartFragment)))
                        } else {
                            ToastUtils.showCenter(R.drawable.ic_toast_warm, t.message)
                        }
                    }
                })
            }
    }
    /**
     * Only shop header rows are examined. The first unselected header sets allChecked to false and
     * stops the scan; if every header is selected, it ends true. With no headers, it keeps its
     * previous value.
     */
    fun refreshCheckAll() {
        val items = cartAdapter?.items
        if (items != null) {
            for (data in items) {
                if (data.viewType == ShoppingCartAdapter.getTopInType()) {  // 商家
                    if (!data.isSelect) {  // 单个子项未勾选
                        allChecked = data.isSelect
                        break
                    } else {  // 单个子项勾选
                        allChecked = data.isSelect  // 全选框是否勾选
                    }
                }
            }
        }
        requireView().findViewById<CheckBox>(R.id.shopping_check_all).isChecked = allChecked
    }


    /**
     * 修改商品数量
     * @param cartId String
     * @param productQty Int
     */
    fun updateQuantity(cartId: String, productQty: Int) {
        // Sends the count already written to the row by QuantityChangeListener; nothing here
        // restores the row's old count.
        val params = hashMapOf<String, Any>("cartId" to cartId)
        params.put("productQty", productQty)
        cartApi?.modifyCartCount(params)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { obre ->
                obre.subscribe(object : RequestSubscriber<RespMsg<Any>>(context as BaseActivity) {
                    override fun onNext(t: RespMsg<Any>) {
                        super.onNext(t)

                        if (t.code == 200) {
                            // On success, the adapter refresh is posted while the total and badge
                            // are updated right away; any other code only shows the message.
                            requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).post(NotifyAdapterRunnable(NotifyAdapterHolder(this@CartFragment)))
                            updateTotalPrice()
                            updateCartBadge()
                        } else {
                            ToastUtils.showCenter(R.drawable.ic_toast_warm, t.message)
                        }
                    }
                })
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both services are built the same way: Gson with serializeNulls, so null fields are sent
        // as JSON null, and an RxJava2 call adapter that subscribes on Schedulers.io().
        cartApi = HttpHelper.getInstance().getBuilder()
            .client(HttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(CartApi::class.java)
        // The adapter starts with an empty mutable list; rows arrive later through
        // rebuildCartList.
        val mList: MutableList<ShoppingCartTopData> = mutableListOf()
        cartAdapter = ShoppingCartAdapter(requireContext(), mList)
        layoutManager = LinearLayoutManager(getContext())
        requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.shopping_cart_rl).adapter = cartAdapter

        userService = HttpHelper
            .getInstance().getBuilder()
            .client(HttpManager.getInstance().builder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(UserApi::class.java)

        // Every control registered here is handled by this fragment's onClick.
        requireView().findViewById<TextView>(R.id.shopping_tv_edit_or_complete).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.shopping_invalid_cl).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.shopping_check_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.purchase_to_collect).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.shopping_btn_cart_delete).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.shopping_btn_closing).setOnClickListener(this)
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.titleBar(view?.findViewById<Toolbar>(R.id.shopping_tb_cart))
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.statusBarDarkFont(true, 0.2f)
        // The builder settings are applied only by init(), so that call must stay last.
        immersionBar.init()
    }

    /**
     * Resets the list and the labels to a zero state; the total reads 0.0 here, without the ￥
     * prefix that updateTotalPrice adds.
     */
    override fun onLoading() {
        cartAdapter?.items?.clear()
        cartAdapter?.notifyDataSetChanged()
        view?.findViewById<TextView>(R.id.shopping_tv_total_price)?.text = "0.0"
        view?.findViewById<TextView>(R.id.shopping_btn_closing)?.text = "结算(0)"

    }

    override fun onLoaded() {
        // Setting the flag makes the next onResume skip its reload until onPause clears it. Unlike
        // onResume, this path neither fetches logistics or addresses nor recomputes the total.
        isLoaded = true

        if (cartAdapter?.items?.isNotEmpty() == true) {
            cartAdapter?.items?.clear()
            cartAdapter?.notifyDataSetChanged()
        }

        loadCartItems()

        updateCartBadge()
        view?.findViewById<CheckBox>(R.id.shopping_check_all)?.isChecked = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the cached view means onViewCreated runs again on the same view and rebuilds
        // both services and the adapter each time.
        if (rootView != null) {// 已缓存的view直接复用
            return rootView!!
        }
        rootView = inflater.inflate(R.layout.layou_shopping_cart_fm, container, false)
        return rootView!!
    }
    /**
     * Returns the same layout that onCreateView inflates.
     */
    override fun getLayoutId(): Int {
        return R.layout.layou_shopping_cart_fm
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /*----------------------------------- 商品数量监听器 -----------------------------------*/
    inner class QuantityChangeListener : ShoppingCartAdapter.Listener {
        val cartFragment = this@CartFragment
        val fragment = this@CartFragment

        /**
         * Opens the same confirmation dialog as the delete flow, with ItemActionClickListener
         * given the productId on the confirm button and CloseDialogClickListener on cancel.
         */
        fun onCollectButtonClickListener(productId: String) {
            loadingDialog = BaseDialog(requireContext(), R.layout.layou_cart_dialog)
            loadingDialog!!.show()
            loadingDialog!!.findViewById<TextView>(R.id.cart_dialog_message_tv)!!.text = "确定将该商品移入关注吗？"
            loadingDialog!!.setOnClickListenerById(R.id.cart_dialog_delete_tv, ItemActionClickListener(this, productId))
            loadingDialog!!.setOnClickListenerById(R.id.cart_dialog_cancel_tv, CloseDialogClickListener(this))
        }

        /**
         * The index i is used directly on cartAdapter.items, so it must be the row's adapter
         * position and that row must hold a cartItem. For example, stock 5 with productQty 5
         * blocks an increase with 库存不足, and productQty 1 blocks a decrease.
         */
        override fun onQuantityChange(i: Int, cartIdStr: String, isAdd: Boolean) {
            cartAdapter?.items?.let { items ->
                if (items.size > 0) {
                    if (isAdd) {  // 加
                        val maxQty = items[i].cartItem!!.edsProduct.stock
                        if (maxQty <= items[i].cartItem!!.productQty) {
                            showToast("库存不足")
                            return
                        }
                        val cartItem = items[i].cartItem!!
                        // The row's count is changed locally before the request, so the adapter
                        // shows the new value while the request is in flight.
                        cartItem.productQty = cartItem.productQty + 1
                    } else {  // 减
                        if (items[i].cartItem!!.productQty <= 1) {
                            showToast("购物车数量不能少于1件")
                            return
                        }
                        val cartItem = items[i].cartItem!!
                        cartItem.productQty = cartItem.productQty - 1
                    }

                    // The count sent to the server is read back from the row, so it always matches
                    // the value just written above.
                    updateQuantity(cartIdStr, items[i].cartItem!!.productQty)  // 商品数量修改通知
                }
            }
        }
    }


}
