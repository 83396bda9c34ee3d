/*
 * Shows the user's orders in a paged list filtered by a status tab, and lets the user pay, confirm
 * receipt and refresh. Every list request goes through loadOrders, which reads the shared status
 * and pageNum fields. Tab changes, pull-to-refresh, onResume, a confirmed receipt and a returned
 * payment reset pageNum to 1 and noMoreData to false before calling it, while reaching the bottom
 * of the scroll view raises pageNum. Paying fetches a pay string from the server, runs PayTask on
 * a worker thread and passes its result to PayResultHandler on the main thread, which reports it
 * and reloads. The companion object lets outside helpers reach the activity's private actions when
 * given an instance.
 */
package com.brinonia.distribution.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belreren.base.bean.RespMsg
import com.alipay.sdk.app.PayTask
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.order.AliPayResult
import com.brinonia.distribution.bean.order.OrDerBean
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_order.*
import app.base.BaseActivity
import app.glide.ImageLoader
import app.net.client.RetrofitManager
import app.media.AppUtils
import app.media.ToastUtils
import app.ui.BaseDialog
import app.ui.BlankView
import app.ui.LoadingDialogHelper
import app.order.adapter.OrderAdapter
import app.network.api.OrderDetailApi as AliPayService
import app.network.api.OrderListApi as OrderService
import app.mine.handler.OrderAdapterListenerImpl
import app.mine.handler.OrderCloseListener
import app.network.subscriber.RequestSubscriber
import app.product.dialog.LoadMoreView

class OrderActivity : BaseActivity() {
    //加载更多的视图
    private lateinit var loadingView: LoadMoreView

    // 空视图
    private lateinit var emptyView: BlankView

    //是否加载完毕
    var noMoreData = false

    // Set while an order request is on its way, so reaching the bottom again asks for no page.
    private var loading = false

    /**
     * Both services are created in onCreate, so loadOrders and the pay and receipt calls must not
     * run before it.
     */
    private lateinit var orderService: OrderService
    private lateinit var aliPayService: AliPayService


    //订单类型
    private var status = 99

    //页码
    var pageNum = 1


    //订单适配器
    var orderAdapter: OrderAdapter? = null

    //布局管理器
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created with the activity on the main thread, so messages posted from the pay thread are
     * handled on the main thread, where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler = PayResultHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        // retrofit core
        orderService = RetrofitManager().getDefaultService(OrderService::class.java)
        aliPayService = RetrofitManager().getDefaultService(AliPayService::class.java)
        loadingView = LoadMoreView(mContext)
        emptyView = BlankView(mContext)
        emptyView.run {
            tipView.text = "\u6CA1\u6709\u7B26\u5408\u6761\u4EF6\u7684\u8BA2\u5355~"
            ImageLoader.loadResource(imageView, R.drawable.ic_mepty_order)
        }
        // The list sits inside a NestedScrollView, so paging is driven here:
        // canScrollVertically(1) is false once the bottom is reached. noMoreData stops further
        // page requests after an empty page, and loading while a request is on its way.
        order_nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1)) {
                if (!noMoreData && !loading) {
                    // Load next page
                    pageNum++
                    loadOrders()
                }
            }
        })

        // The adapter starts empty, and its dataList is cleared and refilled in place on every
        // reset rather than replaced.
        orderAdapter = OrderAdapter(mContext, ArrayList<OrDerBean>())
        layoutManager = LinearLayoutManager(mContext)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        rv_order.layoutManager = layoutManager
        rv_order.adapter = orderAdapter
        orderAdapter?.listener = object : OrderAdapter.OnOrderClickListener {
            // Only pay and confirm-receipt lead to real requests; cancel and delete just show a
            // toast.
            override fun onPay(orderIds: String, money: String) = payWithAlipay(orderIds, money)

            override fun onConfirmReceipt(orderId: String) = showConfirmReceiptDialog(orderId)

            override fun onCancel(orderId: String) = showComingSoon()

            override fun onDelete(orderId: String) = showComingSoonToast()
        }
        orderAdapter?.callback = OrderAdapterListenerImpl(this)
        //下拉和刷新代码
        order_sv.setOnRefreshListener {
            refreshOrders()
        }

        setSupportActionBar(tb_order)
        // The !! holds because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_order.setNavigationOnClickListener(OrderCloseListener(this))


        tl_order_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Position 0 maps to status 99 and any other position is sent as is, so position 3
                // loads status 3.
                loadOrdersByStatus(if (tab.position == 0) 99 else tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // With no "status" extra the type is 0.
        val type = this@OrderActivity.intent.getIntExtra("status", 0)
        val tab = tl_order_type.getTabAt(type)
        // When type is 0 the first tab is already selected, so select() does not reach
        // onTabSelected and the when branch loads status 99 itself; for a type past the last tab
        // getTabAt gives null and nothing is selected here.
        tab?.select()
        when (type) {
            0 -> {
                status = 99
                loadOrders()
            }
        }

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * onResume also follows onCreate, and on every return to this screen the list is emptied and
     * page 1 of the current status is fetched again.
     */
    override fun onResume() {
        super.onResume()
        orderAdapter?.dataList?.clear()
        orderAdapter?.notifyDataSetChanged()
        pageNum = 1
        noMoreData = false
        loadOrders()
    }

    /**
     * Confirm receipt of an order
     * */
    fun confirmReceipt(orderId: String) {
        val paramsJson = hashMapOf<String, Any>("orderId" to orderId)
        orderService.confirmReceipt(paramsJson)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfirmReceiptCallback(mContext, dialog))
    }

    /**
     * Inner so the callback can reach rv_order, pageNum and loadOrders of the activity.
     */
    private inner class ConfirmReceiptCallback(context: BaseActivity, loadingDialogHelper: LoadingDialogHelper) :
        RequestSubscriber<RespMsg<HashMap<String, Any>>>(context, loadingDialogHelper) {
        override fun onNext(excuteResult: RespMsg<HashMap<String, Any>>) {
            super.onNext(excuteResult)
            // Success needs two checks: the envelope code, then a "status" inside data, which the
            // cast expects as a Double, so 200.0 becomes 200 and passes.
            if (excuteResult.code == 200) {
                val result = excuteResult.data
                val status = result["status"] as Double
                if (status.toInt() == 200) {
                    ToastUtils.show(R.drawable.ic_toast_correct, excuteResult.data["message"].toString())
                    // The reset and reload are posted to the list view's queue rather than run
                    // inside onNext.
                    rv_order.post {
                        pageNum = 1
                        orderAdapter?.dataList?.clear()
                        orderAdapter?.notifyDataSetChanged()
                        noMoreData = false
                        loadOrders()

                    }
                } else {
                    ToastUtils.show(R.drawable.ic_toast_error, excuteResult.data["message"].toString())
                }
            } else {
                ToastUtils.show(R.drawable.ic_toast_error, excuteResult.message.toString())
            }
        }
    }

    /**
     * Get the order list
     */
    fun loadOrders() {
        // The request body carries the current status, the page and an empty "input".
        val paramsMap = HashMap<String, Any>()
        paramsMap["status"] = status
        paramsMap["pageNum"] = pageNum
        paramsMap["input"] = ""

        // Set before the request and cleared in onError or onComplete, since RxJava delivers only
        // one of the two.
        loading = true
        orderService.getOrderList(paramsMap)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<List<OrDerBean>>>(mContext) {
                override fun onNext(result: RespMsg<List<OrDerBean>>) {
                    super.onNext(result)
                    if (result.code == 200) {
                        // On page 1, a null list only sets noMoreData, an empty one also shows the
                        // end text in include_load, and a non-empty one replaces the rows shown;
                        // on later pages, null or empty ends paging through loadingView and
                        // anything else is appended.
                        if (pageNum == 1) {
                            if (result.data == null) {
                                noMoreData = true
                            } else if (result.data.isEmpty()) {
                                noMoreData = true
                                showLoadComplete("\u2014\u5DF2\u5168\u90E8\u52A0\u8F7D\u5B8C\u2014")
                            } else {
                                // Clear and addAll run together in one posted block, so the old
                                // rows stay until the new ones arrive.
                                rv_order.post {
                                    orderAdapter?.dataList?.clear()
                                    orderAdapter?.dataList?.addAll(result.data)
                                    orderAdapter?.notifyDataSetChanged()
                                }
                            }
                        } else {
                            if (result.data == null || result.data.isEmpty()) {
                                noMoreData = true
                                loadingView.showLoadComplete()
                            } else {
                                orderAdapter?.dataList?.addAll(result.data)
                                orderAdapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // On a non-200 code a later page is taken back, so the next scroll to the
                        // bottom asks for it again.
                        if (pageNum > 1) pageNum--
                        showToast(result.message.toString())
                    }
                }

                // A failed page 3 turns pageNum back to 2, so the next bottom reach asks for page
                // 3 again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // As on a non-200 code, a failed later page is asked for again.
                    if (pageNum > 1) pageNum--
                    loading = false
                }

                override fun onComplete() {
                    super.onComplete()
                    // Ends the pull-to-refresh spinner once a request finishes normally.
                    order_sv.isRefreshing = false
                    loading = false
                }

            })
    }

    /**
     * Pay with AliPay
     */
    fun payWithAlipay(ids: String, money: String) {
        // Only the ids go to the server; money is kept to pass to the success screen.
        val paramsJson = hashMapOf<String, Any>("orderIds" to ids)
        aliPayService.payWithAlipay(paramsJson).doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<HashMap<String, String>>>(mContext, dialog) {
                override fun onNext(excuteResult: RespMsg<HashMap<String, String>>) {
                    super.onNext(excuteResult)
                    if (excuteResult.code == 200) {
                        val orderString = excuteResult.data["payUrl"].toString()
                        startAlipayTask(orderString, money)
                    } else {
                        ToastUtils.show(R.drawable.ic_toast_error, excuteResult.message.toString())
                    }
                }
            })
    }

    /**
     * money rides in the Message bundle so the handler can hand it to PaySuccessActivity.
     */
    fun startAlipayTask(payInfo: String, money: String) {
        // Alipay's PayTask blocks, so it runs off the main thread
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderActivity)
            val result = alipay.pay(payInfo, true)
            val msg = Message()
            // what = 1 is the one case PayResultHandler acts on; the result string goes in obj.
            msg.what = 1
            msg.obj = result
            val bundle = Bundle()
            bundle.putString("money", money)
            msg.data = bundle
            payHandler.sendMessage(msg)
        }
        // A new thread is started for each payment.
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Show the confirmReceipt dialog
     * */
    fun showConfirmReceiptDialog(orderId: String) {
        val confirmDialog = BaseDialog(mContext, R.layout.layout_confirm_receipt_dialog)
        confirmDialog.setWindowGravity(Gravity.CENTER)
        confirmDialog.show()
        // Width is three quarters of the screen, so a 1080 px wide screen gives an 810 px dialog.
        confirmDialog.setSize((AppUtils.getScreenWidth() * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        confirmDialog.findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener { confirmDialog.dismiss() }
        confirmDialog.findViewById<Button>(R.id.btn_confirm_receipt)!!.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (confirmDialog.isShowing) {
                        confirmDialog.dismiss()
                    }
                    // The receipt request is sent whether or not the dialog was still showing.
                    confirmReceipt(orderId)
                }
            })
        }
    }

    inner class PayResultHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The cast relies on the pay thread putting the String from PayTask.pay into
                    // obj.
                    val resultInfo = msg.obj as String
                    val resultObj = AliPayResult(resultInfo)
                    resultObj.result
                    val resultStatus = resultObj.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(R.drawable.ic_toast_correct,"\u652F\u4ED8\u6210\u529F")
                        val data = msg.data
                        val money = data.getString("money")
                        val intent = Intent(mContext, PaySuccessActivity::class.java)
                        intent.putExtra("money", money)
                        startActivity(intent)
                    } else {
                        // Outside "9000", "8000" gets its own warning toast and every other status
                        // falls into the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show(R.drawable.ic_toast_warm,"\u652F\u4ED8\u7ED3\u679C\u786E\u8BA4\u4E2D")
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.show(R.drawable.ic_toast_warm,"\u652F\u4ED8\u5931\u8D25")
                        }
                    }
                }
                else -> {
                }
            }
            // Whatever the outcome, including unknown message codes, the list restarts at page 1.
            // A non-empty first page then replaces the rows shown; an empty or null one leaves them.
            pageNum = 1
            noMoreData = false
            // The loading view is reset so the next later page can show its end state again.
            loadingView.showLoading()
            loadOrders()
        }
    }

    /**
     * Called from onCancel and showRemindFromEvent; showComingSoonToast shows the same text for
     * onDelete and showContactSellerFromDialog.
     */
    fun showComingSoon() {
        ToastUtils.show(R.drawable.ic_toast_warm, "\u8BE5\u529F\u80FD\u6682\u672A\u5F00\u653E\uFF0C\u656C\u8BF7\u671F\u5F85\uFF01")
    }

    fun showComingSoonToast() {
        ToastUtils.show(R.drawable.ic_toast_warm,"\u8BE5\u529F\u80FD\u6682\u672A\u5F00\u653E\uFF0C\u656C\u8BF7\u671F\u5F85\uFF01")
    }

    // Switch to another order status and reload from the first page
    private fun loadOrdersByStatus(newStatus: Int) {
        // Unlike a page-1 reload, switching status empties the list at once, so rows of the old
        // status never stay under the new tab.
        orderAdapter?.dataList?.clear()
        orderAdapter?.notifyDataSetChanged()
        pageNum = 1
        noMoreData = false
        status = newStatus
        loadOrders()
    }

    // Show the loading hint and reload from the first page
    private fun refreshOrders() {
        // Shows the progress bar and text inside include_load, which showLoadComplete hides again
        // when page 1 comes back empty.
        include_load.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        include_load.findViewById<TextView>(R.id.tv_loading_text).text = "\u52a0\u8f7d\u4e2d...."
        orderAdapter?.dataList?.clear()
        orderAdapter?.notifyDataSetChanged()
        pageNum = 1
        noMoreData = false
        loadOrders()
    }

    private fun showLoadComplete(text: String) {
        include_load.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        include_load.findViewById<TextView>(R.id.tv_loading_text).text = text
    }

    class OrderListCallback(val activity: OrderActivity)

    class CancelOrderCallback(val activity: OrderActivity)

    /**
     * Gives outside helpers, such as the adapter callback built with this activity, a way into
     * private members through an instance.
     */
    companion object {
        fun getHostContext(activity: OrderActivity): BaseActivity = activity.mContext

        /**
         * Goes through the adapter's listener, so it acts as a tap on the row would; with no
         * adapter nothing happens.
         */
        fun showConfirmReceiptFromEvent(activity: OrderActivity, orderId: String) = activity.orderAdapter?.listener?.onConfirmReceipt(orderId)

        fun showRemindFromEvent(activity: OrderActivity, orderId: String) = activity.showComingSoon()

        fun showContactSellerFromDialog(activity: OrderActivity, orderId: String) = activity.showComingSoonToast()

        /**
         * Like a tap on pay: fetches the pay string and starts PayTask, or does nothing without an
         * adapter.
         */
        fun paymentRequest(activity: OrderActivity, orderIds: String, money: String) = activity.orderAdapter?.listener?.onPay(orderIds, money)

        /**
         * Empties the list, switches status and loads page 1, without changing the selected tab.
         */
        fun resetAndLoad(activity: OrderActivity, status: Int) = activity.loadOrdersByStatus(status)

        fun showLoading(activity: OrderActivity) = activity.loadingView.showLoading()

        fun hideLoading(activity: OrderActivity, text: String) = activity.showLoadComplete(text)

        fun getLoadingView(activity: OrderActivity) = activity.loadingView
    }
}
