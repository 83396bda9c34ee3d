/*
 * Shows the cart entries whose products have become invalid and lets the user delete them or add
 * them to favourites. onCreate builds the CartApi service, attaches an empty CartInvalidAdapter to
 * the RecyclerView, and then calls loadInvalidCarts. A successful response is stored in
 * invalidItems, and updateViews turns those brand groups into flat adapter rows. Selection is held
 * in each row's isSelect flag, which the select-all checkbox sets in bulk. The delete and
 * favourite buttons read those flags to build comma-separated ID lists, and
 * InvalidCartDeleteCallback or InvalidCartFavoriteCallback handles the result. The companion
 * object gives other code access to the private adapter.
 */
package com.brinonia.distribution.activity.cart

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import cn.belreren.base.bean.RespMsg
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.util.ParamUtils
import com.brinonia.distribution.R
import app.ui.ids.ViewIds
import app.cart.adapter.CartInvalidAdapter
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import app.network.api.CartApi
import app.network.subscriber.RequestSubscriber
import app.cart.InvalidCartActionListener
import app.cart.InvalidCartCloseListener
import app.cart.InvalidCartDeleteCallback
import app.cart.InvalidCartFavoriteCallback
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

// 购物车失效商品展示页

class CartInvalidActivity : BaseActivity(), View.OnClickListener {

    // 适配器和列表布局管理器
    private lateinit var adapter: CartInvalidAdapter
    private lateinit var cartLayoutManager: LinearLayoutManager
    /**
     * Brand-level groups from the last successful response. The list starts empty and is replaced
     * on each successful load.
     */
    private var invalidItems: List<ShoppingCartTopData> = ArrayList()
    /**
     * Flips on every select-all click, and the new value is copied to every row.
     */
    private var allSelected = false


    /**
     * lateinit: it is assigned in onCreate before loadInvalidCarts, and using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cartService: CartApi


    // 全选或取消全选后刷新列表
    class InvalidCartToggleTask(private val mode: Int, private val cartActivity: CartInvalidActivity) : Runnable {

        /**
         * Both modes only redraw the list; the caller sets the rows' isSelect flags. The task is
         * posted, so it runs after onClick has finished its loop and the redraw shows the new
         * flags.
         */
        override fun run() {
            when (mode) {
                UNSELECT_ALL_MODE -> cartActivity.adapter.notifyDataSetChanged()
                SELECT_ALL_MODE -> cartActivity.adapter.notifyDataSetChanged()
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val UNSELECT_ALL_MODE = 0
            const val SELECT_ALL_MODE = 1
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layou_cart_invalid_activity)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.invalid_cart_tb))
        // setSupportActionBar was called just before, so supportActionBar is not null here.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(ViewIds.invalid_cart_tb).setNavigationOnClickListener(InvalidCartCloseListener(this))

        findViewById<TextView>(ViewIds.cart_invalid_delete_rv).setOnClickListener(this)
        findViewById<CheckBox>(ViewIds.shopping_check_all).setOnClickListener(this)
        findViewById<TextView>(ViewIds.cart_invalid_attention_rv).setOnClickListener(this)


        // 创建 retrofit 接口代理对象
        cartService = ParamUtils.createService(HttpManager.getInstance().builder, HttpHelper.getInstance().getBuilder(), GsonBuilder().serializeNulls().create(), CartApi::class.java) as CartApi

        // 适配器数据初始化
        adapter = CartInvalidAdapter(activity, ArrayList<ShoppingCartTopData>())

        // 列表布局管理器
        cartLayoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(ViewIds.cart_invalid_rv).layoutManager = cartLayoutManager
        findViewById<RecyclerView>(ViewIds.cart_invalid_rv).adapter = adapter

        // 注册监听
        adapter.mOnInvalidItemClickListener = InvalidCartActionListener()
        // Loading starts only after the adapter is attached, because updateViews writes into
        // adapter.items.
        loadInvalidCarts()

    }


    // 加载购物车
    fun loadInvalidCarts() {

        // Results are observed on the main thread, so updateViews can change views directly.
        val apiCall = cartService.getCartList().subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
        apiCall.subscribe(object : RequestSubscriber<RespMsg<List<ShoppingCartTopData>>>(activity) {
            override fun onNext(respMsg: RespMsg<List<ShoppingCartTopData>>) {
                super.onNext(respMsg)
                val data =respMsg.data
                // If data is null or the code is not 200, the previous list and views stay as they
                // were.
                if (data != null) {
                    if(respMsg.code!=200){
                        return
                    }
                    invalidItems = data
                    updateViews()
                }
            }

        })
    }

    // 整理失效商品并刷新列表和数量
    @SuppressLint("SetTextI18n")
    private fun updateViews() {

        val shoppingCartList: MutableList<ShoppingCartTopData> = java.util.ArrayList()
        var invalidCount = 0
        for (invalidItem in invalidItems) {
            // Only groups flagged by productInvalidStatus() add rows. Each such group adds its
            // invalid carts and then one bottom row. For example, a group with three carts, two of
            // which have eGoodsStatus 0, adds [invalid, invalid, bottom] and raises invalidCount
            // by 2.
            if (true == invalidItem.productInvalidStatus()) {
                val cartItems = invalidItem.dsCarts
               for (cartItem in cartItems) {
                    val edsProduct = cartItem.edsProduct
                    // An eGoodsStatus of 0 marks a cart's product as invalid.
                    val isInvalid = edsProduct.eGoodsStatus ==0
                    if (isInvalid) {
                        val data = ShoppingCartTopData(cartItem)
                        data.viewType = CartInvalidAdapter.getInvalidViewType()
                        // brandId is copied onto each row so the row stays linked to its brand
                        // group.
                        data.brandId = invalidItem.brandId
                        shoppingCartList.add(data)
                        ++invalidCount
                    }
                }
                // The bottom row has no cartItem, so the delete and favourite loops skip it
                // through their cartItem null checks.
                val invalidBotData = ShoppingCartTopData()
                invalidBotData.viewType = CartInvalidAdapter.getBottomViewType()
                invalidBotData.brandId = invalidItem.brandId
                shoppingCartList.add(invalidBotData)
            }
        }
        /*
         *  适配器刷新！
         */

        adapter.items.clear()
        // The adapter's list is refilled in place, so the adapter keeps the same list object.
        adapter.items.addAll(shoppingCartList)
        for (item in adapter.items) {
            val cartItem = item.cartItem
            if (cartItem != null) {
                val product = cartItem.edsProduct
                val status = product?.eGoodsStatus
            }
        }
        // The refresh is posted to the RecyclerView, so it runs after this method returns.
        findViewById<RecyclerView>(ViewIds.cart_invalid_rv).post { adapter.notifyDataSetChanged() }
        findViewById<ConstraintLayout>(ViewIds.cart_invalid_name_top_ll).visibility = View.VISIBLE
        // The header shows the number of invalid carts, not the number of rows. Bottom rows are
        // not counted.
        findViewById<TextView>(ViewIds.cart_invalid_name_top_tv).text = "失效商品$invalidCount"+"件"

        // With zero invalid carts, the empty-state layout is shown and the list and header are
        // hidden, overriding the header made visible above.
        if (invalidCount == 0) {
            findViewById<LinearLayout>(ViewIds.invalid_cart_null_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.invalid_rv_ll).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.cart_invalid_name_top_ll).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.invalid_cart_null_ll).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.invalid_rv_ll).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.cart_invalid_name_top_ll).visibility = View.VISIBLE
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cart_invalid_delete_rv -> {
                // 清除失效
                val invalidCartIdsBuilder = StringBuffer()
                for (item in adapter.items) {
                    val cartItem = item.cartItem
                    // Only selected rows that hold a cart contribute, so bottom rows are never
                    // sent.
                    if (item.isSelect && cartItem != null) {
                        invalidCartIdsBuilder.append(cartItem.cartId).append(",")
                    }
                }
                if (invalidCartIdsBuilder.isNotEmpty()) {
                    val builderString = invalidCartIdsBuilder.toString()
                    // This drops the trailing comma. For example, IDs 11 and 12 build "11,12,"
                    // which becomes "11,12". The length is at least 2 here, because the buffer is
                    // not empty.
                    val invalidCartIds = builderString.substring(0, builderString.length - 1)
                    val data =  ParamUtils.singleParam("cartIds",invalidCartIds)
                    val apiCall = cartService.deleteCarts(data).observeOn(AndroidSchedulers.mainThread())
                    // The request result is observed on the main thread and passed to
                    // InvalidCartDeleteCallback, which receives both this activity and its base
                    // activity.
                    apiCall.subscribe(InvalidCartDeleteCallback(this@CartInvalidActivity, activity))
                } else {
                    Toast.makeText(activity,"请勾选产品！！", Toast.LENGTH_LONG).show()
                }
            }
            R.id.shopping_check_all-> {
                // 全选的处理
                allSelected = if (allSelected) {
                    findViewById<RecyclerView>(ViewIds.cart_invalid_rv).post(InvalidCartToggleTask(InvalidCartToggleTask.UNSELECT_ALL_MODE, this@CartInvalidActivity))
                    false
                } else {
                    findViewById<RecyclerView>(ViewIds.cart_invalid_rv).post(InvalidCartToggleTask(InvalidCartToggleTask.SELECT_ALL_MODE, this@CartInvalidActivity))
                    true
                }
                for (item in adapter.items) {
                    item.isSelect=allSelected
                }
            }
            R.id.cart_invalid_attention_rv  ->{

                // 加入关注，按产品 ID 提交
                val invalidProductIdsBuilder = StringBuffer()
                for (item in adapter.items) {
                    val cartItem = item.cartItem
                    if (item.isSelect && cartItem != null) {
                        // Favourites are submitted by product ID, while deletion uses cart ID.
                        invalidProductIdsBuilder.append(cartItem.productId).append(",")
                    }
                }
                if (invalidProductIdsBuilder.isNotEmpty()) {
                    val builderString = invalidProductIdsBuilder.toString()
                    val invalidProductIds = builderString.substring(0, builderString.length - 1)
                    val data =  ParamUtils.singleParam("productIds",invalidProductIds)
                    val apiCall = cartService.collectProductToCart(data).observeOn(AndroidSchedulers.mainThread())
                    apiCall.subscribe(InvalidCartFavoriteCallback(this@CartInvalidActivity, activity))
                } else {
                    Toast.makeText(activity,"请勾选产品！！", Toast.LENGTH_LONG).show()
                }
            }

        }
    }

    companion object {
        /**
         * Gives code that holds a CartInvalidActivity access to its private adapter.
         */
        fun getAdapter(activity: CartInvalidActivity): CartInvalidAdapter = activity.adapter

        /**
         * Returns the activity's activity property typed as BaseActivity.
         */
        fun getBaseActivity(activity: CartInvalidActivity): BaseActivity = activity.activity
    }
}
