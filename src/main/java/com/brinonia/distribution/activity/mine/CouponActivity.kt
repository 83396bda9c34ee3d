/*
 * Shows the user's received coupons as a paged list, fetched from the user API by status and page.
 * onCreate calls initView, which builds the service and wires the clicks, then clicks tv_coupon
 * itself so the first page of status 0 loads. Tab clicks reset pageNum to 1 and set couponType
 * before they call loadCoupons, and the adapter's bottom listener raises pageNum for the next
 * page. loadCoupons sends pageNum, pageSize and couponType. onNext either replaces the list (page
 * 1) or appends to it, and it sets noMoreData when a page comes back empty.
 */
package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.follow.adapter.CouponAdapter
import app.network.api.UserApi as UserService
import app.network.subscriber.RequestSubscriber
import app.product.dialog.LoadMoreView
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.ReceiveCoupon
import com.google.gson.GsonBuilder
import app.base.BaseActivity
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import app.net.client.HttpManager as OkHttpManager
import app.net.client.RetrofitManager
import app.media.ToastUtils
import app.ui.BlankView
import kotlinx.android.synthetic.main.activity_coupon.*
import io.reactivex.android.schedulers.AndroidSchedulers

class CouponActivity : BaseActivity(), View.OnClickListener {
    /**
     * The 1-based page sent with each request; page 1 replaces the list and higher pages append to
     * it.
     */
    private var pageNum = 1
    /**
     * Sent as the "type" parameter: 0 comes from tab_not_used, 1 from tab_record and 2 from
     * tab_failure.
     */
    private var couponType = 0//优惠券状态
    /**
     * Reused for every request; loadCoupons overwrites its three keys each time.
     */
    private var requestParams: HashMap<String, Any> = HashMap()
    private var pageSize = 40
    /**
     * Set when a page comes back empty, so that reaching the bottom stops requesting; only a
     * non-empty first page clears it.
     */
    private var noMoreData = false
    private var userService: UserService? = null
    /**
     * Each non-empty first page reassigns this to a new list, so the adapter is updated through
     * adapter.coupons rather than through this field.
     */
    private lateinit var couponList: MutableList<ReceiveCoupon.DataBean>
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: CouponAdapter? = null
    /**
     * Used as both the footer and the adapter's empty view; showLoadComplete is called on it when
     * a later page comes back empty.
     */
    private lateinit var loadingView: LoadMoreView
    private lateinit var emptyView: BlankView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        initView()
    }

    fun initView() {
        // Gson with serializeNulls writes null fields as JSON null whenever the service serializes
        // a body.
        userService = RetrofitManager.instance.getDefaultRetrofit(OkHttpManager.getInstance().builder, GsonBuilder().serializeNulls().create()).create(UserService::class.java)
        findViewById<View>(R.id.tv_coupon).setOnClickListener(this)
        findViewById<View>(R.id.tv_voucher).setOnClickListener(this)
        // The three tabs carry the tab_* ids, so that their clicks reach onClick before they select.
        for ((index, id) in intArrayOf(R.id.tab_not_used, R.id.tab_record, R.id.tab_failure).withIndex()) {
            // The !! assumes tab_layout already holds at least three tabs; a missing tab throws
            // here.
            tab_layout.getTabAt(index)!!.view.id = id
            tab_layout.getTabAt(index)!!.view.setOnClickListener(this)
        }
        // Runs onClick for tv_coupon, which selects it and the first tab and starts the page 1,
        // type 0 request; the reply is observed on the main thread.
        findViewById<View>(R.id.tv_coupon).performClick()
        couponList = ArrayList()
        emptyView = BlankView(activity)
        emptyView.tipView.setText("暂无可用优惠券")
        ImageLoader.loadResource(emptyView.imageView, R.drawable.ic_empty_product)
        loadingView = LoadMoreView(activity)
        layoutManager = LinearLayoutManager(activity)
        adapter = CouponAdapter(activity, couponList)
        adapter!!.setFooterView(loadingView)
        // Because loadingView is also the empty view, an empty list shows the loading footer.
        adapter!!.emptyView = loadingView
        (findViewById<View>(R.id.rv_coupon) as RecyclerView).adapter = adapter
        (findViewById<View>(R.id.rv_coupon) as RecyclerView).layoutManager = layoutManager
        // Reaching the bottom asks for the next page; after noMoreData is set the page number stops
        // growing.
        adapter!!.bottomListener = object : BaseHeaderFooterAdapter.OnBottomReachedListener {
            override fun onBottomReached() {
                if (!noMoreData) {
                    // Example: with pages 1 to 3 loaded and noMoreData false, reaching the bottom
                    // requests page 4 of the same type.
                    pageNum++
                    loadCoupons()
                }
            }
        }
    }

    /**
     * Sends the current pageNum, pageSize and couponType, so callers must set pageNum and
     * couponType before they call it.
     */
    fun loadCoupons() {
        requestParams["pageNum"] = pageNum
        requestParams["pageSize"] = pageSize
        requestParams["type"] = couponType
        // Captured so that onNext can compare this request's type with couponType when the reply
        // arrives.
        val type = couponType
        if (requestParams.size <= 0) {
            return
        }
        // The same loadingDialog is passed to doOnSubscribe and to RequestSubscriber, and results
        // are observed on the main thread so onNext can touch the adapter and views.
        userService!!.getReceiveCoupons(requestParams)
            .doOnSubscribe(loadingDialog)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<ReceiveCoupon>>(activity, loadingDialog) {
                override fun onNext(respMsg: RespMsg<ReceiveCoupon>) {
                    // A reply for a tab that was left meanwhile is dropped.
                    if (type != couponType) return
                    if (respMsg.code == 200) {
                        // Page 1 replaces the adapter's contents; any later page is appended.
                        if (pageNum == 1) {
                            // An empty first page sets noMoreData and empties the list; a filled one
                            // lets the new tab page again.
                            if (respMsg.data == null || (respMsg.data!!.data == null) || respMsg.data!!.data!!.isEmpty()) {
                                noMoreData = true
                                adapter?.coupons?.clear()
                                adapter?.notifyDataSetChanged()
                            } else {
                                noMoreData = false
                                couponList = respMsg.data!!.data!!.toMutableList()
                                if (adapter != null) {
                                    // Cleared before addAll so that rows from the previous tab or
                                    // an earlier load do not remain.
                                    adapter!!.coupons.clear()
                                    adapter!!.coupons.addAll(couponList)
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // An empty later page marks the end of the list and switches the
                            // footer to its complete state.
                            if (respMsg.data == null || (respMsg.data!!.data!!.isEmpty())) {
                                noMoreData = true
                                loadingView.showLoadComplete()
                            } else {
                                // Example: with 40 rows shown, a second page of 12 leaves 52 rows.
                                adapter!!.coupons.addAll(respMsg.data!!.data!!)
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A non-200 response shows a toast only when it has a message; otherwise
                        // it is dropped silently.
                        if (!respMsg.message.isNullOrBlank()) {
                            ToastUtils.showToast(R.drawable.ic_toast_error, respMsg.message.toString().trim())
                            return
                        }
                    }
                }
            })
    }

    /**
     * Tab clicks load coupons only while tv_coupon is selected; tv_voucher only changes the
     * selection and selects the first tab.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_coupon -> {
                tv_coupon.isSelected = true
                tv_voucher.isSelected = false
                tab_layout.getTabAt(0)?.select()
                // Resetting to page 1 makes onNext replace the list instead of appending to it.
                pageNum = 1
                couponType = 0
                loadCoupons()
            }
            R.id.tv_voucher -> {
                tv_coupon.isSelected = false
                tv_voucher.isSelected = true
                tab_layout.getTabAt(0)?.select()
            }
            R.id.tab_not_used -> {
                if (tv_coupon.isSelected) {
                    pageNum = 1
                    couponType = 0
                    loadCoupons()
                } else if (tv_voucher.isSelected) {
                }
            }
            R.id.tab_record -> {
                if (tv_coupon.isSelected) {
                    pageNum = 1
                    // Example: this sends pageNum=1, pageSize=40 and type=1.
                    couponType = 1
                    loadCoupons()
                } else if (tv_voucher.isSelected) {
                }
            }
            R.id.tab_failure -> {
                if (tv_coupon.isSelected) {
                    pageNum = 1
                    couponType = 2
                    loadCoupons()
                } else if (tv_voucher.isSelected) {
                }
            }
        }
    }
}
