/*
 * Builds the home screen: one Retrofit client feeds a banner carousel, a hidden hot-brand grid,
 * category tabs and a two-column product grid, while a fixed four-entry navigation row is built
 * locally. onViewCreated wires the lists and sends the requests, and each answer updates its
 * adapter on the main thread; the banner and tab answers go to separate callback classes that
 * receive this fragment. On the first view creation only, a splash ad request may open a dialog
 * whose pager is stepped every three seconds by a self-rescheduling timer held in pageTimer. Item
 * taps from the navigation, brand and product adapters all arrive at onItemClick, which tells them
 * apart by the clicked view's id.
 */
package app.classify.filter

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.OnItemClickListener
import app.classify.StateListener
import app.immersion.BaseFragment
import app.media.AppUtils
import app.media.ToastUtils
import app.glide.ImageLoader
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.network.api.HomeApi
import app.network.subscriber.RequestSubscriber
import app.ui.BaseDialog
import app.ui.BlankView
import app.ui.ids.ViewIds
import app.util.ClickGuard
import app.home.adapter.BannerAdapter
import app.home.adapter.HotBrandAdapter
import app.home.adapter.NavigationAdapter
import app.home.adapter.ProductAdapter
import app.base.BaseActivity
import cn.belreren.base.bean.RespMsg
import cn.belreren.base.wedget.manager.MeasuringGridLayoutManager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.SearchActivity
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.activity.product.ProductFilterActivity
import com.brinonia.distribution.bean.home.Ad
import com.brinonia.distribution.bean.home.HomeBanner
import com.brinonia.distribution.bean.home.HomeProduct
import com.brinonia.distribution.bean.home.HotBrand
import com.brinonia.distribution.bean.home.Navigation
import com.brinonia.distribution.bean.home.TabClassify
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Serves as its own search-bar click listener and as the item listener shared by the navigation,
 * brand and product adapters, so taps on this screen are routed by its methods.
 */
class HomeFragment : BaseFragment(), StateListener,
    View.OnClickListener, OnItemClickListener {

    /**
     * Kept across view recreation so that onCreateView can hand back the same inflated tree
     * instead of inflating again.
     */
    private var rootView: View? = null

    var productAdapter: ProductAdapter? = null
    private var navigationAdapter: NavigationAdapter? = null

    var gridLayoutManager: GridLayoutManager? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var measuringLayoutManager: MeasuringGridLayoutManager? = null

    /**
     * Assigned in onViewCreated; onDestroy calls stopTurning on it, so it must be set before the
     * fragment is destroyed.
     */
    lateinit var bannerView: ConvenientBanner<HomeBanner>
    var brandAdapter: HotBrandAdapter? = null

    private lateinit var homeService: HomeApi

    private lateinit var emptyView: BlankView
    /**
     * Holds only the most recent pending timer step; each step replaces it with the next one, and
     * onDestroy disposes whichever step is current.
     */
    private var pageTimer: Disposable? = null
    /**
     * Index of the ad pager page that the timer advances from; set to the middle of the pager in
     * showAdDialog and overwritten by every page selection.
     */
    private var currentPage = 0

    /**
     * Points at the pager inside the ad dialog once that dialog has been shown; a timer step skips
     * paging while it is null.
     */
    private var viewPager: ViewPager? = null

    /**
     * Passed unchanged to the product filter screen, together with searchContent, when the
     * trailing more item is tapped.
     */
    var searchParams: HashMap<String, Any> = HashMap()
    var searchContent: String = ""

    private var products: MutableList<HomeProduct> = mutableListOf()
    private var navigations: MutableList<Navigation> = mutableListOf()
    var banners: MutableList<HomeBanner> = mutableListOf()
    var classifyTabs: MutableList<TabClassify> = mutableListOf()
    /**
     * Filled from the splash ad response; showAdDialog dereferences it with !!, so it must hold at
     * least one banner before that call.
     */
    var adBanners: MutableList<Ad.MainBannerBean>? = mutableListOf()

    /**
     * Guards the splash ad request so that it is made once per fragment instance, even if the view
     * is created again.
     */
    private var firstLoad = true

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_v2
    }

    override fun needLazyLoad(): Boolean {
        return true
    }

    override fun onVisible() {
    }

    override fun onInvisible() {
    }

    override fun onLoading() {}

    override fun onLoaded() {}

    /**
     * The options are gathered on the ImmersionBar builder and take effect at init(), so that call
     * must stay last.
     */
    override fun lazyLoad() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.titleBar(requireView().findViewById<Toolbar>(ViewIds.home_v2_tol))
        statusBar.navigationBarDarkIcon(true, 0.2f)
        statusBar.statusBarDarkFont(true, 0.2f)
        statusBar.init()
    }

    /**
     * Returns the cached root when one exists, so a recreated view reuses the same view objects
     * rather than a fresh inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (null != rootView) {
            return this.rootView!!
        }
        this.rootView = inflater.inflate(R.layout.fragment_home_v2, container, false)
        return this.rootView!!
    }

    /**
     * Looks up a view under the cached root; it returns null if onCreateView has not run yet.
     */
    fun findCachedView(id: Int): View? = rootView?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // serializeNulls makes Gson write null fields into request bodies instead of leaving them
        // out.
        val gson = GsonBuilder().serializeNulls().create()
        // Requests execute on the io scheduler given to the call adapter; each chain below adds
        // observeOn(mainThread) so that its callback can touch views.
        val retrofit = Retrofit.Builder()
            .baseUrl(HttpHelper.getInstance().baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(HttpManager.getInstance().builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
        homeService = retrofit.run { create(HomeApi::class.java) }
        // emptyConf
        emptyView = BlankView(requireContext())
        emptyView.tipView.text = "暂无商品"
        ImageLoader.loadResource(emptyView.imageView, R.drawable.ic_product_invalid)
        bannerView = rootView!!.findViewById(R.id.cb_header)
        brandAdapter = HotBrandAdapter(requireContext(), arrayListOf())
        linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.rv_navigation).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_brands).adapter = brandAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_brands).addItemDecoration(SpacingItemDecoration(10))
        brandAdapter?.onItemClickListener = this
        linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        // This horizontal manager replaces the one assigned earlier, so the navigation entries
        // scroll sideways in a single row.
        requireView().findViewById<RecyclerView>(ViewIds.rv_navigation).layoutManager = linearLayoutManager
        measuringLayoutManager = MeasuringGridLayoutManager(requireContext(), 4)
        // Four-column grid for the brand cells; the brand adapter and its spacing decoration were
        // attached above.
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_brands).layoutManager = measuringLayoutManager
        // product List
        productAdapter = ProductAdapter(requireContext(), arrayListOf())
        // Two columns by default; per-item spans come from the lookup that loadProducts installs
        // once products arrive.
        gridLayoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(ViewIds.rv_main).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rv_main).adapter = productAdapter
        productAdapter?.onItemClickListener = this
        requireView().findViewById<AppBarLayout>(ViewIds.abl_tab).addOnOffsetChangedListener(AppBarOffsetListener)
        // 控制显示
        requireView().findViewById<ImageView>(ViewIds.iv_hot_brands).visibility = View.GONE
        // The brand header and list both stay hidden, although the brand request below still fills
        // the adapter.
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_brands).visibility = View.GONE

        // 搜索
        requireView().findViewById<RelativeLayout>(ViewIds.rl_search).setOnClickListener(this)
        // 广告轮播
        homeService.getTopBanners()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BannerCallback(this, activity as BaseActivity))
        // 热销品牌
        homeService.getHotBrands()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<List<HotBrand>>>(activity as BaseActivity) {
                override fun onNext(t: RespMsg<List<HotBrand>>) {
                    super.onNext(t)
                    // Only a 200 code with non-null, non-empty data replaces the brand list; any
                    // other answer leaves the previous brands in place.
                    if (t.code == 200 && null != t.data) {
                        val brands = t.data
                        if (brands.isNullOrEmpty()) {
                            return
                        }
                        brandAdapter?.setNewData(brands)
                    }
                }
            })

        // 分类
        requireView().findViewById<TabLayout>(ViewIds.tl_classify).removeAllTabs()
        // The tab layout belongs to the cached root and can outlive a view recreation, which is
        // why its tabs were cleared just before this request.
        homeService.getTabClassifies()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TabClassifyCallback(this, activity as BaseActivity))
        // 功能板块
        navigations = ArrayList()
        // The list order matters: onItemClick opens the order screen only for position 1, the
        // purchase orders entry, and shows a not-yet-open toast for the other three.
        val salesOrders = Navigation()
        val purchaseOrders = Navigation()
        val outletManagement = Navigation()
        val dataCharts = Navigation()
        salesOrders.image = requireContext().getDrawable(R.drawable.test_home_navigation_1_black)
        salesOrders.name = "销售订单"
        purchaseOrders.image = requireContext().getDrawable(R.drawable.test_home_navigation_2)
        purchaseOrders.name = "采购订单"
        outletManagement.image = requireContext().getDrawable(R.drawable.test_home_navigation_3_black)
        outletManagement.name = "网点管理"
        dataCharts.image = requireContext().getDrawable(R.drawable.test_home_navigation_4_black)
        dataCharts.name = "数据图表"
        navigations.add(salesOrders)
        navigations.add(purchaseOrders)
        navigations.add(outletManagement)
        navigations.add(dataCharts)
        navigationAdapter = NavigationAdapter(requireContext(), navigations)
        requireView().findViewById<RecyclerView>(ViewIds.rv_navigation).adapter = navigationAdapter
        navigationAdapter?.onItemClickListener = this
        if (firstLoad) {
            // The flag is cleared before the request is sent, so a failed or empty answer is not
            // retried on a later view creation.
            firstLoad = false
            // 闪屏广告
            homeService.getSkeletonAd()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<Ad>>(activity as BaseActivity) {
                    override fun onNext(t: RespMsg<Ad>) {
                        super.onNext(t)
                        if (t.code == 200 && null != t.data) {
                            val ad = t.data
                            // mainBanner may be null or empty, and in either case the method
                            // returns without showing a dialog.
                            adBanners = ad!!.mainBanner
                            if (adBanners.isNullOrEmpty()) {
                                return
                            }
                            // 弹出广告轮播
                            showAdDialog()
                        }
                    }
                })
        }
    }

    /**
     * 弹出广告轮播
     */
    fun showAdDialog() {
        // A new dialog is built on each call, and it reads adBanners, which must already hold at
        // least one banner.
        val dialog = BaseDialog(requireContext(), R.layout.dialog_home_ad)
        dialog.setWindowGravity(Gravity.CENTER)
        dialog.show()
        // The size is set after show(): 85% of the screen width and 90% of its height, so a 1080 x
        // 2340 screen gives 918 x 2106 px.
        dialog.setSize((AppUtils.getScreenWidth() * 0.85).toInt(), (AppUtils.getScreenHeight() * 0.9).toInt())
        val cancelPager = dialog.findViewById<ImageView>(R.id.iv_close_pager)
        cancelPager?.setOnClickListener(DismissClickListener(dialog))
        // The indicator container must exist in dialog_home_ad, hence the !!; the close button is
        // optional and only wired when found.
        val layout = dialog.findViewById<LinearLayout>(R.id.ll_indicator_content)!!
        // 小圆点指示器
        val imgsPoint = mutableListOf<ImageView>()
        val adapter = BannerAdapter(adBanners!!, requireContext())
        // One params object is shared by every dot: its width follows the image, its height is 5
        // dp, it is centred, and it leaves an 8 dp gap on its right.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(5f))
        layoutParams.gravity = Gravity.CENTER
        layoutParams.setMargins(0, 0, AppUtils.dpToPx(8f), 0)
        // Adds one dot per banner, lighting the first with ic_shape0 and dimming the rest with
        // ic_shape1, so with 3 banners the row reads lit, dim, dim.
        for (i in 0 until adBanners!!.size) {
            val img = ImageView(requireContext())
            img.adjustViewBounds = true
            if (i == 0) {
                img.setImageResource(R.drawable.ic_shape0)
            } else {
                img.setImageResource(R.drawable.ic_shape1)
            }
            layout.addView(img)
            imgsPoint.add(img)
            img.layoutParams = layoutParams
        }

        viewPager = dialog.findViewById<ViewPager>(R.id.vp_home)!!
        viewPager?.adapter = adapter
        // 从中间开始，便于左右循环
        currentPage = viewPager?.adapter?.count!! shr 1
        // Shifting right by one halves the pager count and rounds down, so a count of 9 starts at
        // page 4.
        viewPager?.currentItem = currentPage
        // 启动定时器
        startAutoScroll()
        // The first timer step fires three seconds after startAutoScroll, so this listener is in
        // place before the timer first changes the page.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var lastPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                lastPosition = position
            }

            override fun onPageSelected(position: Int) {
                // The timer's next step follows on from the page now shown, whether a swipe either
                // way or the timer chose it; a drag that snaps back selects no page.
                currentPage = position
                // 更改图标
                for (i in 0 until adBanners!!.size) {
                    imgsPoint[i].setImageResource(R.drawable.ic_shape1)
                }
                // Maps the pager position back to a banner with modulo; with 3 banners, page 50
                // lights dot 2, the third one.
                imgsPoint[position % adBanners!!.size].setImageResource(R.drawable.ic_shape0)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun startAutoScroll() {
        // Schedules a single step three seconds ahead, delivered on the main thread; each step
        // moves the pager on by one page and then calls this method again, storing the next step
        // in pageTimer.
        pageTimer = Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            override fun accept(t: Long) {
                if (null != viewPager) {
                    currentPage++
                    viewPager?.currentItem = currentPage
                }
                // recursive
                startAutoScroll()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // 轮播任务
        bannerView.stopTurning()
        // Because each step stores its successor in pageTimer before it returns, disposing the
        // current step ends the whole chain.
        if (null != pageTimer) {
            pageTimer?.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaces the product grid with the products of one category, sending its id as the typeId
     * parameter.
     */
    fun loadProducts(classifyId: String) {
        val params = hashMapOf<String, Any>("typeId" to classifyId)
        homeService.getHomeProducts(params)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<List<HomeProduct>>>(activity as BaseActivity) {
                override fun onNext(t: RespMsg<List<HomeProduct>>) {
                    super.onNext(t)
                    if (t.code == 200 && null != t.data) {
                        // The old products are cleared before new data is added, so the previous
                        // category never stays on screen with the new one.
                        productAdapter?.products?.clear()
                        productAdapter?.notifyDataSetChanged()
                        products = t.data.toMutableList()
                        // A trailing placeholder flagged isMore is appended, so 5 products from
                        // the server give 6 grid items, the last of which opens the filter screen.
                        val moreItem = HomeProduct()
                        moreItem.isMore = true
                        products.add(moreItem)

                        productAdapter?.products?.addAll(products)
                        productAdapter?.notifyDataSetChanged()
                        // A new ProductSpanSizeLookup bound to this fragment is installed on every
                        // successful load, after the adapter already holds the new items.
                        gridLayoutManager?.spanSizeLookup = ProductSpanSizeLookup(this@HomeFragment)
                    }
                }
            })
    }

    /**
     * Only the search bar is routed here, and the tap is ignored unless ClickGuard.canClick()
     * allows it.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.rl_search -> {
                if (ClickGuard.canClick()) {
                    val intent = Intent(requireContext(), SearchActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Branches on the clicked view's id; v must be non-null, and position must index the matching
     * adapter's current list.
     */
    override fun onItemClick(v: View?, position: Int, o: Any?) {
        when(v!!.id) {
            R.id.ll_root_top_navigation -> {
                if (ClickGuard.canClick()) {
                    if (position == 1) {
                        val intent = Intent(requireContext(), OrderActivity::class.java)
                        startActivity(intent)
                    } else {
                        ToastUtils.showWithIcon(R.drawable.ic_toast_warm,"该功能暂未开放，敬请期待！")
                    }
                }
            }
            // 热销品牌
            R.id.ll_root_hot_brand -> {
                if (ClickGuard.canClick()) {
                    val intent = Intent(requireContext(), BrandHomeActivity::class.java)
                    // The brand id is read from the adapter's list at the tapped position and
                    // handed to the brand screen as brandId.
                    intent.putExtra("brandId", brandAdapter!!.brands[position].brandId)
                    startActivity(intent)
                }
            }
            // 商品
            R.id.cl_root_product -> {
                // The more item sends the current search parameters and text to the filter screen;
                // its productId is whatever a fresh HomeProduct holds, since loadProducts sets
                // only isMore.
                if (productAdapter!!.products[position].isMore) {
                    if (ClickGuard.canClick()) {
                        val intent = Intent()
                        intent.setClass(requireContext(), ProductFilterActivity::class.java)
                        intent.putExtra("params", searchParams)
                        intent.putExtra("search_content", searchContent)
                        intent.putExtra("product_id", productAdapter!!.products[position].productId)
                        startActivity(intent)
                    }
                } else {
                    if (ClickGuard.canClick()) {
                        val intent = Intent()
                        intent.setClass(requireContext(), ProductDetailActivity::class.java)
                        intent.putExtra("product_id", productAdapter!!.products[position].productId)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Pads each item by spacing px on the left and right and by half of it above and below; with
     * 10 this gives 10 px sides and 5 px top and bottom, so stacked items end up 10 px apart.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }

    /**
     * updateUI dereferences thumbnail with !!, so thumbnail must be assigned first; the
     * constructor leaves it null.
     */
    class BannerViewHolder : app.ui.banner.holder.BannerViewHolder<HomeBanner> {
        var thumbnail: ImageView? = null

        constructor(itemView: View) : super(itemView) {
        }

        override fun updateUI(data: HomeBanner) {
            ImageLoader.loadImage(thumbnail!!, data.picUrl, ImageLoader.defaultOptions)
        }
    }
}
