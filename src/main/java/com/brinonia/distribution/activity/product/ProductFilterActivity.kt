/*
 * Shows product search results for a search term and a filter map passed in the launching intent,
 * with sort tabs, a list or grid toggle, pull-to-refresh and paging. Every request goes through
 * loadProducts, which rebuilds requestParams from pageNumber, the intent map and the current sort
 * state. On a first page it replaces productList and rebuilds the adapter through setupAdapter; on
 * later pages it appends to the same list and notifies the adapter. onClick keeps priceSort and
 * salesSort in step with the tab icons and resets pageNumber to 1 before each sorted reload, while
 * onResume asks for the cart count each time the screen returns.
 */
package com.brinonia.distribution.activity.product

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.ids.ViewIds
import app.product.list.ProductSearchAdapter
import app.product.list.ProductSearchListAdapter
import app.network.api.ProductApi
import app.network.subscriber.RequestSubscriber
import ui.product.FilterCheckedListener
import ui.product.FilterRefreshListener
import ui.product.ProductFilterCallback
import ui.product.ProductSpanSizeLookup
import app.product.dialog.LoadMoreView
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.SearchActivity
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.bean.product.ProductSearch
import com.brinonia.distribution.bean.product.ProductSearch.ProductData
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.base.BaseActivity
import app.glide.ImageLoader
import app.net.client.HttpManager
import app.net.client.HttpHelper
import app.ui.BlankView
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 商品筛选
 */
class ProductFilterActivity : BaseActivity(),View.OnClickListener{
    private var searchContent:String? = null
    /**
     * Filter map from the launching intent; its entries are copied into every request, and its own
     * pageNumber key is removed so it cannot override the paging value.
     */
    private var params:MutableMap<String, Any>? = null
    /**
     * Holds the shown products; a first-page result makes this refer to a new list, so
     * setupAdapter must follow it, while later pages add to it in place and only notify.
     */
    var productList:MutableList<ProductData>?=null
    private lateinit var emptyView: BlankView
    private lateinit var loadingView: LoadMoreView
    private lateinit var productService:ProductApi
    /**
     * Page sent with the next request; each sort tab click resets it to 1, which loadProducts
     * treats as a fresh search.
     */
    var pageNumber = 1
    /**
     * Reused for every request and cleared at the start of loadProducts, so a sort key from a
     * previously selected tab is never sent along with another.
     */
    private var  requestParams = HashMap<String, Any>()
    /**
     * Records the tab view passed to the latest loadProducts call.
     */
    var selectedTab:TextView? = null
    private var priceSort = 0          //商品价格 0:默认 1：升序 2：降序
    private var salesSort = 0          //销量价格 0:默认 1：升序 2：降序
    private lateinit var listManager:LinearLayoutManager
    lateinit var gridManager:GridLayoutManager
    /**
     * Becomes true once a first page returns null data or a later page returns null or an empty
     * list; any first-page load clears it again.
     */
    var noData = false
    private lateinit var listAdapter:ProductSearchListAdapter
    /**
     * Nullable because it is built only when setupAdapter runs in grid mode.
     */
    var gridAdapter:ProductSearchAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_filter)
        searchContent = intent.getStringExtra("search_content")
        // The launching intent must carry params as a serializable map, because the cast is to a
        // non-null map type and fails when the extra is absent.
        params = intent.getSerializableExtra("params") as MutableMap<String, Any>
        findViewById<TextView>(ViewIds.tv_comprehensive).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_sales_volume).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_price).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_screen).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_search_filter).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.iv_top).setOnClickListener {
            val linearLayoutManager =
                findViewById<RecyclerView>(ViewIds.rv_product_filter_list).layoutManager
            // GridLayoutManager extends LinearLayoutManager, so both branches jump to the first
            // item with no offset, whichever layout is active.
            if(linearLayoutManager is GridLayoutManager){
                linearLayoutManager.scrollToPositionWithOffset(0, 0)
            }else{
                (linearLayoutManager as LinearLayoutManager).scrollToPositionWithOffset(0,0)
            }
        }

        findViewById<ImageView>(ViewIds.iv_cart).setOnClickListener {
            MainPageUtil.gotoCartActivity(mContext,true)
        }

        //默认选中已排序
        findViewById<TextView>(ViewIds.tv_comprehensive).isSelected = true

        //将搜索内容设置为搜索词
        findViewById<TextView>(ViewIds.tv_search_filter).text = searchContent

        noData = false

        //初始化商品集合
        productList = ArrayList()
        // One empty view is shared by both display modes and handed to whichever adapter
        // setupAdapter builds.
        emptyView = BlankView(mContext)
        emptyView.tipView.text = "没有找到相关结果，请更换搜索条件~"
        ImageLoader.loadResource(emptyView.imageView,R.drawable.ic_empty_product)

        //初始化请求
        val gson = GsonBuilder().serializeNulls().create()
        val builder = HttpHelper.getInstance().getBuilder()
        builder.client(HttpManager.getInstance().builder.build())
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        // Calls made through this service subscribe on the io scheduler, so network work stays off
        // the main thread, and callers only need observeOn for the main thread.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        productService = builder.build().create(ProductApi::class.java)

        //商品列表加载提示view
        loadingView = LoadMoreView(mContext)

        listManager = LinearLayoutManager(mContext)
        // Two columns in grid mode; both managers are kept as fields so setupAdapter can reattach
        // them on each mode switch instead of creating new ones.
        gridManager = GridLayoutManager(mContext, 2)
        gridManager.spanSizeLookup = ProductSpanSizeLookup(this)
        // Checked means grid display in setupAdapter, so the screen starts in grid mode; the box
        // is checked before the listener is attached, so this first change does not reach
        // FilterCheckedListener.
        findViewById<CheckBox>(ViewIds.cb_product_filter_type).isChecked = true
        findViewById<CheckBox>(ViewIds.cb_product_filter_type).setOnCheckedChangeListener(FilterCheckedListener(this))
        findViewById<SwipeRefreshLayout>(ViewIds.sl_refresh).setOnRefreshListener(FilterRefreshListener(this))

        // The first load uses the comprehensive tab with pageNumber 1, so no sort key is sent.
        loadProducts(findViewById<TextView>(ViewIds.tv_comprehensive))
    }

    /**
     * Builds a new adapter on the current productList for the mode chosen by the checkbox and
     * attaches the matching layout manager; the 0 or 1 passed to BottomListener and
     * ItemClickListener marks list or grid mode.
     */
    fun setupAdapter(){
        val productType = findViewById<CheckBox>(ViewIds.cb_product_filter_type)
        if(!productType.isChecked){
            //列表展示
            listAdapter= ProductSearchListAdapter(mContext, productList)
            listAdapter.emptyView = emptyView
            listAdapter.setFooterView(loadingView)
            listAdapter.bottomListener = BottomListener(0,this)
            findViewById<RecyclerView>(ViewIds.rv_product_filter_list).layoutManager = listManager
            findViewById<RecyclerView>(ViewIds.rv_product_filter_list).adapter = listAdapter
            listAdapter.itemClickListener = ItemClickListener(0,this)
        }else{
            //网格展示
            gridAdapter= ProductSearchAdapter(mContext, productList)
            gridAdapter?.emptyView = emptyView
            gridAdapter?.setFooterView(loadingView)
            gridAdapter?.bottomListener = BottomListener(1,this)
            findViewById<RecyclerView>(ViewIds.rv_product_filter_list).layoutManager = gridManager
            findViewById<RecyclerView>(ViewIds.rv_product_filter_list).adapter = gridAdapter
            gridAdapter?.itemClickListener = ItemClickListener(1,this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        //获取购物车数量
        val call = productService.getCartCount()
        call.observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProductFilterCallback(this, mContext as BaseActivity))
    }

    /**
     * 加载商品
     */
        fun loadProducts(view:View){
            selectedTab = view as TextView
            //请求参数
            requestParams.clear()
            requestParams["pageNumber"] = pageNumber
            // A first page (a new sort or a refresh) restarts paging: the end flag is cleared and
            // the footer shows "load more" again.
            if (pageNumber == 1) {
                noData = false
                loadingView.showLoading()
            }
            // params is the same map on every call, so only the first call actually removes a
            // pageNumber entry; every other key from it is sent as is.
            params?.let {
                it.remove("pageNumber") //参数和筛选的页数参数冲突，移除参数内的页数参数
                it.entries.forEach { entry ->
                    requestParams[entry.key.toString()] = entry.value //将参数加到请求参数中
                }
            }
            //按销量或价格排序
            if(view != findViewById<TextView>(ViewIds.tv_brand_default)){
                if (view == findViewById<TextView>(ViewIds.tv_sales_volume)){
                    if(salesSort == 1){
                        requestParams["sellOrder"] = "ASC"
                    }else{
                        requestParams["sellOrder"] = "DESC"
                    }
                }else if (view == findViewById<TextView>(ViewIds.tv_price)){
                    if(priceSort == 1){
                        requestParams["productPriceOrder"] = "ASC"
                    }else{
                        requestParams["productPriceOrder"] = "DESC"
                    }
                }
            }

            val call = productService.searchProducts(requestParams)
            // The result is observed on the main thread because onNext updates views and adapters.
            call.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<ProductSearch>>(mContext) {
                    override fun onNext(t: RespMsg<ProductSearch>) {
                        super.onNext(t)
                        findViewById<SwipeRefreshLayout>(ViewIds.sl_refresh).isRefreshing = false  //刷新结束
                        // A response with any other code changes nothing here beyond ending the
                        // refresh spinner above.
                        if (t.code == 200) {
                            if (pageNumber == 1) {
                                if (t.data == null){
                                    noData = true
                                }else{
                                    // productList now refers to a new list holding the first page,
                                    // so setupAdapter below builds a fresh adapter on it for the
                                    // current display mode.
                                    productList = ArrayList(t.data.list!!)
                                }
                                setupAdapter()
                            } else {
                                if (t.data != null && t.data.list!! .isNotEmpty()) {
                                    // New items are appended to productList, and only the adapter
                                    // for the mode currently checked is notified.
                                    productList?.addAll(t.data.list!!)
                                    if(!findViewById<CheckBox>(ViewIds.cb_product_filter_type).isChecked){
                                        listAdapter.notifyDataSetChanged()
                                    }else{
                                        gridAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    noData = true
                                    loadingView.showLoadComplete() //如果t.data == null/本次数据集合为空，则表示没有更多数据了
                                }
                            }
                        }
                    }
                })
    }

    override fun onClick(v: View) {
        // All four tab selections are cleared first; the sort branches reselect only their own
        // tab, while back, search and screen leave them cleared.
        findViewById<TextView>(ViewIds.tv_comprehensive).isSelected = false
        findViewById<TextView>(ViewIds.tv_sales_volume).isSelected = false
        findViewById<TextView>(ViewIds.tv_price).isSelected = false
        findViewById<TextView>(ViewIds.tv_screen).isSelected = false
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_search_filter -> { //搜索框点击 跳转到搜索页面
                val intent = Intent()
                intent.setClass(mContext, SearchActivity::class.java)
                startActivity(intent)
                // finish closes this screen after opening search, so going back from search does
                // not return here.
                finish()
            }
            R.id.tv_comprehensive -> { //综合排序点击

                pageNumber = 1 //pageNumber置为1
                // Both sort states return to 0 and both icons to the neutral drawable, so the next
                // sales or price click starts at ascending.
                priceSort = 0
                salesSort = 0
                findViewById<TextView>(ViewIds.tv_price).setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.getDrawable(R.drawable.ic_sale), null)
                findViewById<TextView>(ViewIds.tv_sales_volume).setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.getDrawable(R.drawable.ic_sale), null)
                loadProducts(findViewById<TextView>(ViewIds.tv_comprehensive))
                //点击的TextView 状态设置为排序之后的状态
                findViewById<TextView>(ViewIds.tv_comprehensive).isSelected = true
            }
            R.id.tv_sales_volume -> { //销量点击
                pageNumber = 1 //pageNumber置为1
                // The price sort is reset here so at most one sort direction is active, and its
                // icon goes back to neutral.
                priceSort = 0
                findViewById<TextView>(ViewIds.tv_price).setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.getDrawable(R.drawable.ic_sale), null)
                // 0 or 2 goes to 1 with the ascending icon, and 1 goes to 2 with the descending
                // icon, so repeated clicks alternate ASC and DESC after the first.
                when(salesSort){
                    0,2->{
                        salesSort = 1
                        findViewById<TextView>(ViewIds.tv_sales_volume).setCompoundDrawablesWithIntrinsicBounds(null,null,
                            resources.getDrawable(R.drawable.ic_sale_ase), null)
                    }
                    1->{
                        salesSort = 2
                        findViewById<TextView>(ViewIds.tv_sales_volume).setCompoundDrawablesWithIntrinsicBounds(null,null,
                            resources.getDrawable(R.drawable.ic_sale_desc), null)
                    }
                }
                // loadProducts must run after salesSort is updated, because it reads that value to
                // choose ASC or DESC.
                loadProducts(findViewById<TextView>(ViewIds.tv_sales_volume))
                //点击的TextView 状态设置为排序之后的状态
                findViewById<TextView>(ViewIds.tv_sales_volume).isSelected = true
            }
            R.id.tv_price -> { //商品价格点击
                findViewById<TextView>(ViewIds.tv_sales_volume).setCompoundDrawablesWithIntrinsicBounds(null,null, mContext.getDrawable(R.drawable.ic_sale), null)
                pageNumber = 1 //pageNumber置为1
                // Mirrors the sales branch: the sales state and icon are reset, and priceSort
                // cycles from 0 or 2 to 1 and from 1 to 2 before loadProducts reads it.
                salesSort = 0
                when (priceSort) {
                    0,2 -> {
                        priceSort = 1
                        findViewById<TextView>(ViewIds.tv_price).setCompoundDrawablesWithIntrinsicBounds(null,null,
                            resources.getDrawable(R.drawable.ic_sale_ase), null)
                    }
                    1 -> {
                        priceSort = 2
                        findViewById<TextView>(ViewIds.tv_price).setCompoundDrawablesWithIntrinsicBounds(null,null,
                            resources.getDrawable(R.drawable.ic_sale_desc), null)
                    }
                }
                loadProducts(findViewById<TextView>(ViewIds.tv_price))
                //点击的TextView 状态设置为排序之后的状态
                findViewById<TextView>(ViewIds.tv_price).isSelected = true
            }
            R.id.tv_screen -> {
                //跳转到HomeActivity 切换到 分类页面
                val intent = Intent()
                intent.setClass(mContext, HomeActivity::class.java)
                // Opens HomeActivity with showFragmentType set to classifyFragment; unlike the
                // search branch, this screen is not finished and stays beneath it.
                intent.putExtra("showFragmentType", "classifyFragment")
                startActivity(intent)
            }
        }
    }

}
