package app.follow.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.BaseHeaderFooterAdapter
import app.base.BaseActivity
import app.classify.StateListener
import app.follow.adapter.BrandAdapter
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
import com.brinonia.distribution.bean.mine.BrandBean
import com.brinonia.distribution.bean.mine.FollowBrandBean
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Paged list of followed brands. No load is started when the view is created: the empty list's one
 * row counts as its bottom, so binding it asks for page 1.
 */
class FollowBrandFragment : BaseFragment(),StateListener {
    lateinit var rootView : View
    lateinit var emptyView : BlankView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var loadingView : LoadMoreView
    lateinit var mFollowBrandAdapter : BrandAdapter
    lateinit var attentionService : FollowApi
    var brandList : MutableList<BrandBean> = mutableListOf()
    /**
     * Starts at 0; the first bottom reached and each refresh make it 1. Page 1 replaces the list
     * and any other page is appended to it.
     */
    private var pageNum : Int = 0
    private var noMoreData : Boolean = false
    private var loading : Boolean = false
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Requests one page of 10 items for the current pageNum. A refresh replaces the adapter's
     * list, and any later page is appended to it.
     */
    fun loadBrands() {
        var map: HashMap<String, Any> = HashMap()
        map["pageNum"] = pageNum
        map["pageSize"] = 10
        loading = true
        attentionService.getFollowBrands(map)!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<FollowBrandBean>>(context as BaseActivity) {
                    override fun onNext(msg: RespMsg<FollowBrandBean>) {
                        super.onNext(msg)
                        loading = false
                        // The spinner is cleared on every reply, including codes other than 200,
                        // so a failed page does not leave it spinning.
                        findViewByIdCached<SwipeRefreshLayout>(ViewIds.brand_sl)!!.isRefreshing = false
                        if (msg.code == 200) {
                            val data = msg.getData()
                            // Page 1 replaces the list. A null body stops further paging, but the
                            // rows already shown stay on screen.
                            if (pageNum == 1) {
                                if (data == null) {
                                    noMoreData = true;
                                } else {
                                    mFollowBrandAdapter.brands.clear()
                                    mFollowBrandAdapter.brands.addAll(data.list)
                                    mFollowBrandAdapter.notifyDataSetChanged()
                                }
                            } else if (data != null && !data.list.isEmpty()) {
                                mFollowBrandAdapter.brands.addAll(data.list)
                                mFollowBrandAdapter.notifyDataSetChanged()
                            } else {
                                noMoreData = true
                                loadingView.showLoadComplete()
                            }
                        } else {
                            pageNum--
                        }
                    }

                    // A failed page is asked for again at the next bottom, and the spinner stops.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loading = false
                        findViewByIdCached<SwipeRefreshLayout>(ViewIds.brand_sl)!!.isRefreshing = false
                        pageNum--
                    }
                })
    }

    /**
     * The inflated root is kept across view recreation, so the same view tree is returned instead
     * of being inflated again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (::rootView.isInitialized) {
            return rootView
        }
        rootView = inflater.inflate(R.layout.fragment_follow_brand, container, false)
        return rootView
    }
    /**
     * Lookups are memoised by id. A miss is stored even when findViewById returns null, so that
     * null is returned again until the cache is cleared. A null getView() returns null without
     * caching anything.
     */
    fun <T : View?> findViewByIdCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }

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
        // The layout manager must be set before the adapter so the RecyclerView can lay out its
        // rows.
        findViewByIdCached<RecyclerView>(ViewIds.brand_rv)!!.layoutManager = layoutManager
        val mSwipeRefreshLayout: SwipeRefreshLayout? = findViewByIdCached(ViewIds.brand_sl)
        // A refresh resets paging, so the bottom listener can fetch pages again after the end had
        // been reached.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            noMoreData = false
            pageNum = 1
            loadBrands()
        }

        mFollowBrandAdapter = BrandAdapter(getContext()!!, brandList)
        findViewByIdCached<RecyclerView>(ViewIds.brand_rv)!!.adapter = mFollowBrandAdapter
        mFollowBrandAdapter.emptyView = emptyView
        mFollowBrandAdapter.setFooterView(loadingView)
        // Guarded by noMoreData, which stops further requests after an empty page, and by loading,
        // so one page is asked for at a time. A page that fails steps pageNum back again.
        mFollowBrandAdapter.bottomListener = BaseHeaderFooterAdapter.OnBottomReachedListener { if (!noMoreData && !loading) {
            findViewByIdCached<SwipeRefreshLayout>(ViewIds.brand_sl)!!.isRefreshing = true
            pageNum++
            loadBrands()
        } }
        mFollowBrandAdapter.listener = FollowBrandClickListener(this)
        mFollowBrandAdapter.notifyDataSetChanged()
    }

    /**
     * The view cache is cleared because the cached views belong to this view lifecycle. The next
     * lookup finds them again under the retained rootView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        initData()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_follow_brand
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
