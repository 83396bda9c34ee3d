/*
 * Shows one brand's home page: brand details, a sortable and searchable paged product list, a
 * follow button and a cart shortcut. onCreate creates the services and views and hands this
 * activity to several listener objects. onResume resets the sort to the default tab and reloads
 * the brand info and the first page. In onClick, a sort-tab tap sets sortMode, pageNumber and
 * reachedEnd before calling loadProducts, which turns the tapped view into an order parameter and
 * then replaces the adapter's list (page 1) or appends to it (later pages). The companion helpers
 * let code outside the activity reach loadingView, pageNumber, the brand-info reload and the
 * status bar styling.
 */
package com.brinonia.distribution.activity.brand

import com.gyf.immersionbar.ImmersionBar
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.brand.ui.BrandProductAdapter
import app.network.api.CartApi as CartService
import app.network.api.ProductApi as ProductService
import app.network.subscriber.RequestSubscriber
import app.brand.BrandAppBarOffsetListener
import app.brand.BrandBackToTopListener
import app.brand.BrandCollectCallback
import app.brand.BrandNumCallback
import app.brand.BrandRefreshListener
import app.brand.BrandScrollLoadListener
import app.brand.BrandSearchEditorListener
import app.util.ClickGuard
import app.product.dialog.LoadMoreView
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.product.BrandInfo
import com.brinonia.distribution.bean.product.ProductSearch
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_brand_home.*
import app.base.BaseActivity
import app.adapter.OnItemClickListener
import app.glide.ImageLoader
import app.net.client.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.BlankView

/**
 * @ 类名   BrandHomeActivity
 * @ 包名   com.brinonia.distribution.activity.brand
 */

//品牌主页
class BrandHomeActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {
    /**
     * Comes from the launching intent and is sent as the brandId parameter of the product search,
     * brand info and collect requests.
     */
    private var brandId: String = ""  //品牌id
    /**
     * Only the price tab sets 1 or 2; every other sort tab and onResume set it back to 0, and
     * loadProducts reads it only when the price tab is the view passed in.
     */
    private var sortMode: Int = 0  //筛选商品类型 0默认 1价格降序  2价格升序
    /**
     * Page 1 makes loadProducts replace the list and any higher page makes it append; the property
     * is public so it can be read outside the activity.
     */
    var pageNumber: Int = 1  //请求页码
    private lateinit var emptyView: BlankView
    private var productAdapter: BrandProductAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    var searchKeyword: String = ""  //搜索关键字
    private var productList: MutableList<ProductSearch.ProductData> = ArrayList() //商品数据
    /**
     * Set to true when a page comes back null or empty, and reset to false whenever a sort tab is
     * tapped or onResume reloads.
     */
    var reachedEnd: Boolean = false //标记是否到达-底部
    /**
     * Reused for every product search and cleared at the start of loadProducts, so an order key
     * from the previous sort never carries over.
     */
    private var queryParams: HashMap<String, Any> = HashMap() //查询条件
    private lateinit var cartService: CartService  //购物车服务
    private lateinit var productService: ProductService   //商品服务
    /**
     * Null until onResume first sets it to the default tab; onClick dereferences it with !!, so it
     * relies on onResume having run before any click.
     */
    var selectedTab: View? = null   //记录当前点击位置
    private lateinit var loadingView: LoadMoreView  //页脚图像
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_home)
        ImmersionBar.with(this).init()
        // The intent must carry a "brandId" extra, because brandId is non-null and a missing extra
        // makes this assignment fail.
        brandId = intent.getStringExtra("brandId")
        //商品服务
        productService = RetrofitManager().getDefaultService(ProductService::class.java)
        //购物车服务
        cartService = RetrofitManager().getDefaultService(CartService::class.java)
        // The cart count is requested once at creation, and BrandNumCallback handles the result on
        // the main thread.
        cartService.getCartCount().observeOn(AndroidSchedulers.mainThread()).subscribe(BrandNumCallback(this, mContext as BaseActivity))

        // Keeps the keyboard hidden on entry, even though the page has a search field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        //给按钮设置监听
        tv_brand_default.setOnClickListener(this)
        iv_brand_return.setOnClickListener(this)
        tv_brand_sales.setOnClickListener(this)
        ll_brand_price.setOnClickListener(this)
        tv_brand_new.setOnClickListener(this)
        tv_brand_visibility.setOnClickListener(this)
        ll_collect.setOnClickListener(this)
        brand_cart_iv.setOnClickListener(this)

        //返回至顶部
        brand_top_iv.setOnClickListener(this)
        //返回至顶部监听
        brand_top_iv.setOnClickListener(BrandBackToTopListener(this))
        // Built once here with its tip text and image, then attached to the adapter as its empty
        // view below.
        emptyView = BlankView(mContext)  //初始化空布局

        emptyView.tipView.text = "暂无商品"
        ImageLoader.loadResource(
            emptyView.imageView, R.drawable.ic_empty_product
        )  //空布局显示
        loadingView = LoadMoreView(mContext)  //展示一个底部跟随条目的视图
        layoutManager = LinearLayoutManager(mContext)
        layoutManager?.setOrientation(LinearLayout.VERTICAL)
        rv_brand_product.layoutManager = layoutManager  //获取商品列表布局
        // Each of these listener objects gets this activity so it can reach its state and the
        // companion helpers.
        srl_main.setOnRefreshListener(BrandRefreshListener(this))  //刷新监听
        abl_tab.addOnOffsetChangedListener(BrandAppBarOffsetListener(this))  //顶部搜索栏逻辑
        brand_top_search_et.setOnEditorActionListener(BrandSearchEditorListener(this)) //搜索栏键盘搜索
        productList = ArrayList()
        //适配数据源
        productAdapter = BrandProductAdapter(mContext, productList)
        //添加空布局
        productAdapter?.emptyView = emptyView
        //添加页脚图像
        productAdapter?.setFooterView(loadingView)
        // These scroll events come from brand_home_tv, not from rv_brand_product.
        brand_home_tv.setOnScrollChangeListener(BrandScrollLoadListener(this))
        rv_brand_product.adapter = productAdapter
        //设置条目点击监听
        productAdapter?.onItemClickListener = (this)
    }


    override fun onClick(v: View?) {
        // The four sort views act as one group: only one is selected at a time, and selectedTab
        // remembers which.
        if (v == tv_brand_default || v == tv_brand_sales || v == ll_brand_price || v == tv_brand_new) {//点击的是排序按钮
            //如果点击同一个按钮（价格除外），那么不执行点击事件
            if (v == selectedTab && v != ll_brand_price) {
                return
            }
            //将前一次选择的按钮选择状态取消
            selectedTab!!.isSelected = false
            //设置需要选中的按钮选择状态
            v!!.isSelected = true
            //设置选中的按钮在下次点击时使用
            selectedTab = v
        }
        // Sort views reach this when only after the selection update above; the return, collect
        // and cart views skip that block.
        when (v?.id) {
            //返回
            R.id.iv_brand_return -> finish()

            //点击默认
            R.id.tv_brand_default -> {

                pageNumber = 1
                reachedEnd = false
                // Default and sales reset the same state; they differ only in the order key that
                // loadProducts adds for the view passed in.
                sortMode = 0
                //查询商品
                ImageLoader.loadImage(iv_sale, R.drawable.ic_sale, ImageLoader.defaultOptions)
                loadProducts(v)
            }

            //销量
            R.id.tv_brand_sales -> {
                pageNumber = 1
                reachedEnd = false
                sortMode = 0
                //查询商品
                ImageLoader.loadImage(iv_sale, R.drawable.ic_sale, ImageLoader.defaultOptions)
                loadProducts(v)

            }
            //价格
            R.id.ll_brand_price -> {
                // The price tab cycles its direction on each tap. From sortMode 0 the first tap
                // gives 1 (DESC), the next gives 2 (ASC), and the one after gives 1 again, each
                // time restarting at page 1.
                pageNumber = 1
                //如果是价格原始状态，默认是降序
                if (sortMode == 0 || sortMode == 2) {
                    sortMode = 1
                    ImageLoader.loadImage(
                        iv_sale, R.drawable.ic_sale_desc, ImageLoader.defaultOptions
                    )
                    reachedEnd = false
                } else if (sortMode == 1) { //切换至升序
                    sortMode = 2
                    ImageLoader.loadImage(
                        iv_sale, R.drawable.ic_sale_ase, ImageLoader.defaultOptions
                    )
                    reachedEnd = false
                }

                loadProducts(v)
            }

            //新品
            R.id.tv_brand_new -> {
                pageNumber = 1
                reachedEnd = false
                sortMode = 0
                //查询商品
                ImageLoader.loadImage(iv_sale, R.drawable.ic_sale, ImageLoader.defaultOptions)
                //查询商品
                loadProducts(v)
            }

            R.id.tv_brand_visibility -> {
            }

            //收藏
            R.id.ll_collect -> {
                // Only the brand id is sent; BrandCollectCallback handles the reply.
                val params = HashMap<String, Any>() //请求参数
                params["brandId"] = brandId  //品牌id
                productService.collectBrand(params)  //收藏指定id
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BrandCollectCallback(this, mContext))
            }

            //进入购物车
            R.id.brand_cart_iv -> if (mContext != null) {
                // Opens HomeActivity with showFragmentType set to "purchaseFragment" instead of a
                // separate cart screen.
                startActivity(Intent(mContext, HomeActivity::class.java).also {
                    it.putExtra("showFragmentType", "purchaseFragment")
                })
            }
        }
    }


    /**
     * Runs after onCreate and again on every return to this screen, for example from product
     * detail, so the page always restarts at the default sort and page 1. searchKeyword is not
     * cleared here, so an earlier search still filters the reloaded list.
     */
    override fun onResume() {
        super.onResume()
        //刷新品牌信息
        loadBrandInfo()
        selectedTab?.isSelected = false
        selectedTab = tv_brand_default
        tv_brand_default.isSelected = true
        sortMode = 0
        ImageLoader.loadImage(iv_sale, R.drawable.ic_sale, ImageLoader.defaultOptions)
        // Cleared right away so rows from the previous sort or visit do not stay on screen while
        // the first page is loading.
        productAdapter?.productList?.clear()
        productAdapter?.notifyDataSetChanged()
        pageNumber = 1
        reachedEnd = false
        loadProducts(tv_brand_default)
    }

    companion object {
        //刷新品牌信息
        fun refreshBrandInfo(activity: BrandHomeActivity) {
            activity.loadBrandInfo()
        }

        //获取-页脚动画
        fun getLoadingView(activity: BrandHomeActivity): LoadMoreView {
            return activity.loadingView
        }

        /**
         * Listener classes outside this activity can read paging state through these companion helpers.
         */
        fun getPageNumber(activity: BrandHomeActivity): Int {
            return activity.pageNumber
        }

        //更新状态栏样式
        fun updateStatusBarStyle(activity: BrandHomeActivity, isTop: Boolean) {
            // isTop true: the brand_retue icon with a grey tint and
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so status bar icons are dark. false: return_icon
            // tinted white, and without the light flag, so status bar icons are light.
            if (isTop) {
                val returnIcon: Drawable? =
                    ContextCompat.getDrawable(activity.mContext, R.mipmap.brand_retue)
                returnIcon!!.setBounds(0, 0, returnIcon.intrinsicWidth, returnIcon.intrinsicHeight)
                activity.iv_brand_return.setColorFilter(Color.parseColor("#999999"))
                activity.iv_brand_return.setImageDrawable(returnIcon)
                //更改状态栏字体颜色为黑色
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                val returnIcon: Drawable? = ContextCompat.getDrawable(
                    activity.mContext, R.drawable.return_icon
                )
                returnIcon!!.setBounds(0, 0, returnIcon.intrinsicWidth, returnIcon.intrinsicHeight)
                activity.iv_brand_return.setColorFilter(
                    ContextCompat.getColor(
                        activity.mContext, R.color.white
                    )
                )
                activity.iv_brand_return.setImageDrawable(returnIcon)
                //更改状态栏字体颜色为白色颜色
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }

    }

    //加载商品
    fun loadProducts(view: View?) {
        // Rebuilt from scratch on each call from brandId, pageNumber and the optional keyword,
        // plus at most one order key.
        queryParams.clear()
        queryParams["brandId"] = brandId
        queryParams["pageNumber"] = pageNumber
        // A blank keyword adds no search key, so spaces alone do not filter the list.
        if (searchKeyword.isNotBlank()) {
            queryParams["search"] = searchKeyword
        }
        when {
            // The default tab, and any view other than the four sort views, gets no order key and
            // uses the server's own order.
            view != tv_brand_default -> {
                when {
                    view == tv_brand_sales -> {
                        queryParams["sellOrder"] = "DESC"
                    }
                    view == ll_brand_price -> {
                        // sortMode 1 gives DESC; 2, or 0 if it is ever reached here, gives ASC.
                        if (sortMode == 1) {
                            queryParams["productPriceOrder"] = "DESC"
                        } else {
                            queryParams["productPriceOrder"] = "ASC"
                        }
                    }
                    view == tv_brand_new -> {
                        queryParams["productShelfTimeOrder"] = "DESC"
                    }
                }
            }
        }
        val observable =
            productService.searchProducts(queryParams)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : RequestSubscriber<RespMsg<ProductSearch>>(mContext) {
            override fun onNext(respMsg: RespMsg<ProductSearch>) {
                super.onNext(respMsg)
                // The pull-to-refresh spinner stops on any response, including a non-200 code.
                srl_main.isRefreshing = false
                // Any other code leaves the list, pageNumber and reachedEnd as they were.
                if (respMsg.code == 200) {
                    // A first page replaces the whole list; later pages append to it in the else
                    // branch.
                    if (getPageNumber(this@BrandHomeActivity) == 1) {
                        if (respMsg.data?.list != null) {
                            // An empty first page clears rows left from an earlier sort or search.
                            if (respMsg.data.list!!.isEmpty()) {
                                productAdapter?.productList?.clear()
                                productAdapter?.notifyDataSetChanged()
                            }
                        }
                        // A null first page ends paging with the load-complete footer.
                        if (respMsg.data == null) {
                            reachedEnd = true
                            getLoadingView(this@BrandHomeActivity).showLoadComplete()
                        } else {
                            if (respMsg.data.list!!.isNotEmpty()) {
                                productAdapter?.productList?.clear()
                                productAdapter?.productList?.addAll(
                                    respMsg.data.list!!
                                )
                                productAdapter?.notifyDataSetChanged()

                                // A non-empty first page keeps reachedEnd false and shows the
                                // "loading more" tip in the footer.
                                getLoadingView(this@BrandHomeActivity).showTip("正在加载更多")
                            } else {
                                // An empty first page ends paging and shows the "all loaded" tip.
                                reachedEnd = true
                                getLoadingView(this@BrandHomeActivity).showTip("—已全部加载完—")
                            }
                        }
                    } else {
                        // A non-empty later page is appended and returns early, so paging stays
                        // open.
                        if (respMsg.data != null) {
                            if (respMsg.data.list!!.isNotEmpty()) {
                                productAdapter?.productList?.addAll(
                                    respMsg.data.list!!
                                )
                                productAdapter?.notifyDataSetChanged()
                                return
                            }
                        }
                        // Reached for a null or empty later page: paging ends and the footer shows
                        // load complete.
                        reachedEnd = true
                        getLoadingView(this@BrandHomeActivity).showLoadComplete()
                    }
                }
            }
        })
    }

    //获取品牌详情
    fun loadBrandInfo() {
        val paramsInfo = HashMap<String, Any>()
        paramsInfo["brandId"] = brandId
        productService.getBrandInfo(paramsInfo)
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<BrandInfo>>(mContext) {
                override fun onNext(respMsg: RespMsg<BrandInfo>) {
                    super.onNext(respMsg)
                    srl_main.isRefreshing = false
                    if (respMsg.code == 200) {

                        // Runs only for code 200, and reads data without a null check.
                        tv_brand_logo_title.text = respMsg.data.brandName
                        // For example, a favoritesCount of 25 displays as "25人关注".
                        tv_brand_log_attention.text =
                            respMsg.data.favoritesCount.toString() + "人关注"
                        ImageLoader.loadImage(
                            iv_brand_logo,
                            respMsg.data.brandLogo,
                            ImageLoader.defaultOptions
                        )
                        // The collection flag picks both the label and the filled or empty star,
                        // so both always change together.
                        if (respMsg.data.collection) {
                            //已收藏状态
                            tv_is_collection.text = "已关注"
                            ImageLoader.loadImage(
                                iv_star,
                                R.drawable.ic_star_select,
                                ImageLoader.defaultOptions
                            )
                        } else {
                            tv_is_collection.text = "关注"
                            ImageLoader.loadImage(
                                iv_star,
                                R.drawable.ic_star,
                                ImageLoader.defaultOptions
                            )
                        }
                        tv_introduction.text = respMsg.data.introduction

                    }
                }
            })
    }


    override fun onItemClick(view: View, position: Int, data: Any?) {
        when (view.id) {
            // ClickGuard.canClick gates the tap, and position indexes the adapter's current
            // productList to find the product id passed to ProductDetailActivity.
            R.id.cl_root -> if (ClickGuard.canClick()) {
                val intent = Intent(mContext, ProductDetailActivity::class.java)
                intent.putExtra(
                    "product_id",
                    productAdapter!!.productList[position].productId
                )
                startActivity(intent)
            }
        }
    }
}
