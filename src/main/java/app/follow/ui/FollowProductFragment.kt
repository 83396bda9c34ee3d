/*
 * Shows a paged list of followed products with pull-to-refresh, asking the FollowApi service for
 * ten items per request. onViewCreated wires the list, footer, empty view and listeners, then asks
 * for page 1 at once. Reaching the bottom asks for the next page, and pulling down restarts at
 * page 1. pageNum, loading and noMoreData are shared by the listeners and the request callbacks,
 * which run on the main thread.
 */
package app.follow.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.OnItemClickListener
import app.adapter.BaseHeaderFooterAdapter
import app.base.BaseActivity
import app.classify.StateListener
import app.follow.adapter.ProductAdapter
import app.glide.ImageLoader
import app.immersion.BaseFragment
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.network.api.FollowApi
import app.network.subscriber.RequestSubscriber
import app.product.dialog.LoadMoreView
import app.ui.BlankView
import app.ui.ids.ViewIds
import app.util.ParamUtils
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.FavoriteProduct
import com.brinonia.distribution.bean.mine.FollowProductBean
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowProductFragment : BaseFragment(), StateListener, OnItemClickListener {
    lateinit var rootView : View
    lateinit var emptyView : BlankView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var loadingView : LoadMoreView
    lateinit var followProductAdapter : ProductAdapter
    lateinit var attentionService : FollowApi
    var productList : MutableList<FavoriteProduct> = mutableListOf()
    /**
     * Page to request next. It starts at 1 because onViewCreated loads straight away. The bottom
     * listener adds 1 before each request and a failure takes it back: 1 loaded, bottom makes 2,
     * failure returns 1, next bottom asks for 2 again.
     */
    private var pageNum : Int = 1
    /**
     * Set when page 1 has null data or a later page is null or empty. Only pull-to-refresh clears
     * it.
     */
    private var noMoreData : Boolean = false
    /**
     * True from the start of a request until onNext or onError runs, so scroll events cannot stack
     * requests.
     */
    private var loading : Boolean = false
    private var viewCache: HashMap<Int, View?>? = null
    fun loadProducts() {
        var map: HashMap<String, Any> = HashMap()
        map["pageNum"] = pageNum
        map["pageSize"] = 10
        loading = true
        // Callbacks are observed on the main thread because they touch views and the adapter. The
        // subscriber casts context to BaseActivity, so the fragment must be attached to one.
        attentionService.getFollowProducts(map)!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<FollowProductBean>>(context as BaseActivity) {
                    override fun onNext(msg: RespMsg<FollowProductBean>) {
                        super.onNext(msg)
                        loading = false
                        findViewByIdCached<SwipeRefreshLayout>(ViewIds.product_sl)!!.isRefreshing = false
                        if (msg.code == 200) {
                            val data = msg.getData()
                            // Page 1, from the first load or a refresh, replaces the list. The
                            // replacement is posted to the RecyclerView's queue and runs after
                            // this callback returns.
                            if (pageNum == 1) {
                                if (data == null) {
                                    noMoreData = true;
                                } else {
                                    (findViewByIdCached<RecyclerView>(ViewIds.rv_follow_product)!!.post(ProductPageRunnable(this@FollowProductFragment, msg)))
                                }
                            } else if (data != null && !data.list.isEmpty()) {
                                followProductAdapter.products.addAll(data.list)
                                followProductAdapter.notifyDataSetChanged()
                            } else {
                                // A null or empty later page ends paging and switches the footer
                                // to its completed state.
                                noMoreData = true
                                loadingView.showLoadComplete()
                            }
                        } else {
                            // A non-200 reply steps pageNum back. After a failed first load it
                            // drops to 0, and the next bottom raises it to 1 again.
                            pageNum--
                        }
                    }

                    // A failed page is asked for again at the next bottom, and the spinner stops.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loading = false
                        findViewByIdCached<SwipeRefreshLayout>(ViewIds.product_sl)!!.isRefreshing = false
                        pageNum--
                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is kept across view destruction and returned as is, so the layout is inflated
        // once per fragment instance.
        if (::rootView.isInitialized) {
            return rootView
        }
        rootView = inflater.inflate(R.layout.fragment_follow_product, container, false)
        return rootView
    }
    /**
     * Memoised view lookup. A null result for an id is also cached, and nothing is cached while
     * getView() is null.
     */
    fun <T : View?> findViewByIdCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null reads the same as a missing key, so an id that found no view is looked up
        // again on every call.
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }

        // Unchecked cast: if T does not match the view for that id, the failure shows up where the
        // result is used.
        return view as T?
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retrofit service backed by a Gson converter that also writes null fields
        val gson = GsonBuilder().serializeNulls().create()
        val builder = HttpHelper.getInstance().getBuilder()
        attentionService = ParamUtils.createService(HttpHelper.getInstance().baseUrl, builder, gson, FollowApi::class.java,
                "FollowApi") as FollowApi
        loadingView = LoadMoreView(context!!);
        emptyView = BlankView(getContext())
        emptyView.tipView.text = "暂无关注内容~"
        ImageLoader.loadResource(emptyView.imageView, R.drawable.ic_empty_product)
        loadingView = LoadMoreView(context!!);

        layoutManager = LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewByIdCached<RecyclerView>(ViewIds.rv_follow_product)!!.layoutManager = layoutManager
        val mSwipeRefreshLayout: SwipeRefreshLayout? = findViewByIdCached(ViewIds.product_sl)
        // Resets paging so the reply takes the page-1 path and replaces the list. It also lets
        // bottom loads start again.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            noMoreData = false
            pageNum = 1
            loadProducts()
        }

        followProductAdapter = ProductAdapter(getContext()!!, productList)
        followProductAdapter.emptyView = emptyView
        followProductAdapter.setFooterView(loadingView)
        followProductAdapter.setOnItemClickListener(this);
        // One page is asked for at a time; a failed request steps pageNum back, so the next scroll
        // asks for that page again.
        followProductAdapter.bottomListener = BaseHeaderFooterAdapter.OnBottomReachedListener { if (!noMoreData && !loading) {
            findViewByIdCached<SwipeRefreshLayout>(ViewIds.product_sl)!!.isRefreshing = true
            pageNum++
            loadProducts()
        } }
        findViewByIdCached<RecyclerView>(ViewIds.rv_follow_product)!!.adapter = followProductAdapter
        followProductAdapter.listener = FollowProductItemListener(this)
        followProductAdapter.notifyDataSetChanged()
        // Uses whatever pageNum holds, which is 1 on a fresh fragment.
        loadProducts()
    }

    override fun onItemClick(view: View, position: Int, item: Any?) {
        when(view.id) {
        }

    }

    /**
     * Clearing the cache makes later lookups go to the current getView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        initData()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_follow_product
    }
    override fun lazyLoad() {
    }

    override fun initData() {
        viewCache?.clear();
    }
    override fun onLoading() {
    }

    override fun onLoaded() {
    }
}
