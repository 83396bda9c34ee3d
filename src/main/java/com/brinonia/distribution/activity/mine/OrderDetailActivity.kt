/*
 * Shows one order passed in through the intent under the key from getOrderKey(), and lets the user
 * cancel it, confirm receipt or pay for it through Alipay. onCreate builds two Retrofit services,
 * then requests the order's details from the server. It fills the header, logistics, remark and
 * date rows from the intent's OrDerBean, and picks which action buttons and date rows are visible
 * from the order status. It then shows the product list with a footer of totals. Taps go to
 * onClick, which opens dialogs or sends requests whose replies are handled by callback classes.
 * Alipay runs on a worker thread and hands its result back through messageHandler on the main
 * thread. The companion object lets those callback classes reach the countdown and the private
 * cancelOrder.
 */
package com.brinonia.distribution.activity.mine

import app.mine.handler.OrderDetailCallback
import app.mine.handler.OrderProductClickListener
import app.mine.handler.OrderDetailScrollListener
import app.mine.handler.PayUrlCallback
import app.mine.handler.DialogDismissListener
import app.mine.handler.CancelOrderClickListener
import app.network.api.OrderListApi as OrderService
import app.network.api.OrderDetailApi as AliPayService
import app.order.adapter.OrderDetailAdapter
import app.network.subscriber.RequestSubscriber
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import app.base.BaseActivity
import app.media.AppUtils
import app.media.ToastUtils
import app.net.client.HttpManager
import app.net.client.HttpHelper
import app.net.client.RetrofitManager
import app.ui.BaseDialog

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.belreren.base.bean.RespMsg

import com.alipay.sdk.app.PayTask
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.order.AliPayResult
import com.brinonia.distribution.bean.order.OrDerBean
import com.brinonia.distribution.bean.order.OrderDetailBean
import com.google.gson.GsonBuilder

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseActivity(), View.OnClickListener {

    // Replaced in onCreate by a new LinearLayoutManager before it is attached to rv_product.
    private var layoutManager = LinearLayoutManager(mContext)
    lateinit var mOrderDetailAdapter: OrderDetailAdapter
    // Read from the intent in onCreate; cancelOrder and the pay-now branch of onClick dereference
    // it with !!, so they rely on onCreate having stored a bean with a non-null orderId.
    private var order: OrDerBean? = null
    var orderDetail: OrderDetailBean? = null
    private lateinit var orderService: OrderService

    // Set in onCreate to 135dp in pixels minus the status bar height; for example, 405px at
    // density 3 minus a 72px status bar gives 333.
    var toolbarHeight: Int = 0
    // Only countdownTask decrements this, and the companion setter is the only other place in this
    // class that writes it.
    var countdownSeconds: Long = 0 // 倒计时剩余秒数
    // The no-argument Handler binds to the looper of the thread that builds the activity, so
    // countdownTask runs there and may touch views.
    val postHandler = Handler()

    var whiteBackIconShown = false
    var blackBackIconShown = false
    private var isLoaded = false
    fun refresh() {}

    // These static helpers forward to instance members; cancelOrder is private, so this is the
    // only route to it from outside the class.
    companion object {
        /**
         * The activity must be started with an OrDerBean extra stored under exactly this key,
         * since onCreate reads it back with the same call.
         */
        fun getOrderKey() = "order"

        fun prepare() {}

        /**
         * Only stores the value; the countdown advances only while countdownTask is posted on
         * postHandler.
         */
        fun setCountdownSeconds(activity: OrderDetailActivity, seconds: Long) {
            activity.countdownSeconds = seconds
        }

        /**
         * Sends the cancel request at once, with no confirmation dialog, unlike the cancel button.
         */
        fun cancelOrder(activity: OrderDetailActivity) = activity.cancelOrder()

        fun payWithAlipay(activity: OrderDetailActivity, orderInfo: String, totalAmount: String) =
            activity.payWithAlipay(orderInfo, totalAmount)
    }

    /**
     * 倒计时任务
     */
    val countdownTask: Runnable = object : Runnable {
        // The counter is decremented before it is shown, so a start value of 3600 first displays
        // 0小时59分59秒. At zero the task returns without reposting itself, which ends the loop.
        @SuppressLint("SetTextI18n")
        override fun run() {
            if (countdownSeconds <= 0) return
            countdownSeconds--
            val timeText = formatCountdown(countdownSeconds)

            val timeTitle = "您的订单已提交，请在" + timeText + "内完成支付，超时订单自动取消"
            findViewById<TextView>(R.id.tv_status_hit).apply {
                text = timeTitle
            }
            // Reposting itself every second keeps the countdown going until countdownSeconds
            // reaches zero.
            postHandler.postDelayed(this, 1000)
        }
    }

    // Splits seconds with integer division and does not zero-pad. For example, 3725 gives 1 hour,
    // a remainder of 125 that makes 2 minutes, and 5 seconds: "1小时2分5秒".
    fun formatCountdown(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return "${hours}小时${minutes}分${secs}秒"
    }

    private lateinit var aliPayService: AliPayService
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        ImmersionBar.with(this).init()
        //立即付款网络请求
        aliPayService = RetrofitManager().getDefUrlRetrofit(
            GsonBuilder().serializeNulls().create(),
            HttpHelper.getInstance().getBuilder(),
            HttpHelper.getInstance().baseUrl
        ).create(AliPayService::class.java)
        //取消订单
        orderService = RetrofitManager().getDefUrlRetrofit(
            GsonBuilder().serializeNulls().create(),
            HttpHelper.getInstance().getBuilder(),
            HttpHelper.getInstance().baseUrl
        ).create(OrderService::class.java)
        layoutManager = LinearLayoutManager(mContext)
        // Inflated without a parent, because the adapter attaches it later as the list footer.
        footView = LayoutInflater.from(mContext).inflate(R.layout.item_order_foot, null, false)
        toolbarHeight = AppUtils.dpToPx(135f).toInt() - ImmersionBar.getStatusBarHeight(this)
        // A top margin equal to the status bar height keeps the toolbar below the status bar that
        // ImmersionBar lets the content draw under.
        detail_toolbar.layoutParams = CoordinatorLayout.LayoutParams(detail_toolbar.layoutParams).apply {
            setMargins(0, ImmersionBar.getStatusBarHeight(this@OrderDetailActivity), 0, 0)
        }
        // The toolbar starts fully transparent with a white title, and the scroll listener
        // installed below receives this activity.
        detail_toolbar.setBackgroundColor(Color.parseColor("#00ffffff"))
        tv_title.setTextColor(Color.parseColor("#ffffff"))

        // Nested scrolling is turned off so the product list scrolls along with the surrounding
        // NestedScrollView.
        rv_product.isNestedScrollingEnabled = false
        (sv_order as NestedScrollView).setOnScrollChangeListener(OrderDetailScrollListener(this))
        order =
            intent.getSerializableExtra(getOrderKey()) as OrDerBean
        if (null != order) {
            // Fetches the order's details by orderId while the loading dialog is shown through
            // doOnSubscribe. The reply goes to OrderDetailCallback together with this activity.
            aliPayService.getOrderDetail(hashMapOf<String, Any>("orderId" to order!!.orderId!!))
                .doOnSubscribe(dialog)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderDetailCallback(this, mContext, dialog))

            tv_status.apply {
                text = order!!.checkStatus
            }
            tv_status_hit.apply {
                text = order!!.checkStatusHit
            }
            tv_name.apply {
                text = order?.receiver
            }
            tv_receiver_phone.apply {
                text = order?.phone
            }
            tv_address_detail.apply {
                text = order?.address
            }
            //物流公司
            if (order?.logisticsName.isNullOrBlank()) {
                findViewById<TextView>(R.id.logistics_company).apply {
                    text = "物流公司："
                }
            } else {
                findViewById<TextView>(R.id.logistics_company).apply {
                    text = "物流公司：${order?.logisticsName}"
                }
            }
            //物流单号
            if (order?.invoiceNo.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_order_code).apply {
                    text = "物流订单："
                }
            } else {
                findViewById<TextView>(R.id.tv_order_code).apply {
                    text = "物流订单：${order?.invoiceNo}"
                }
            }

            // A remark that is blank or the literal text "null" shows as empty; any other value is
            // shown as is.
            if (order!!.remark.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_order_remarks).apply {
                    text = ""
                }
            } else {
                if (!order!!.remark.equals("null")) {
                    findViewById<TextView>(R.id.tv_order_remarks).apply {
                        text = order!!.remark
                    }
                } else {
                    findViewById<TextView>(R.id.tv_order_remarks).apply {
                        text = ""
                    }
                }

            }

            //订单编号
            val orderNumber = order!!.orderCode
            // Each of these date strings fills its own row, and a blank one leaves only the label.
            val createTime = order!!.addDateDf
            val endTime = order!!.completionDateDf //完成时间(表示客户已经收货)
            val deliveryTime = order!!.deliveryDateDf
            val payTimeV2 = order!!.onlinePayDateDf
            val cancelTime = order!!.cancelDateDf
            if (!orderNumber.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_order_num_str).apply {
                    text = "订单编号：${orderNumber}"
                }
            } else {
                findViewById<TextView>(R.id.tv_order_num_str).apply {
                    text = "订单编号："
                }
            }
            //判断支付方式
            if (order!!.payType == null || order!!.payType != 0) {//微信支付
                findViewById<TextView>(R.id.tv_pay_way).apply {
                    text = "支付方式：微信支付"
                }
            } else {
                //支付宝
                findViewById<TextView>(R.id.tv_pay_way).apply {
                    text = "支付方式：支付宝"
                }
            }


            if (!createTime.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_order_date).apply {
                    text = "下单时间：${createTime}"
                }
            } else {
                findViewById<TextView>(R.id.tv_order_date).apply {
                    text = "下单时间："
                }
            }
            if (!payTimeV2.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_pay_date).apply {
                    text = "付款时间：${payTimeV2}"
                }
            } else {
                findViewById<TextView>(R.id.tv_pay_date).apply {
                    text = "付款时间："
                }
            }
            if (!deliveryTime.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_delivery_date).apply {
                    text = "发货时间：${deliveryTime}"
                }
            } else {
                findViewById<TextView>(R.id.tv_delivery_date).apply {
                    text = "发货时间："
                }
            }
            if (!endTime.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_receiving_date).apply {
                    text = "收货时间：${endTime}"
                }
            } else {
                findViewById<TextView>(R.id.tv_receiving_date).apply {
                    text = "收货时间："
                }
            }
            if (!cancelTime.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_cancel_date).apply {
                    text = "取消时间：${cancelTime}"
                }
            } else {
                findViewById<TextView>(R.id.tv_cancel_date).apply {
                    text = "取消时间："
                }
            }
            // Statuses other than 1 to 4, and status 1 with any settleStatus other than 1, leave
            // every view as the layout defines it. Each branch changes only the views it names;
            // for example, status 2 does not touch tv_confirm_receipt.
            when (order?.status) {
                1 -> {
                    if (order!!.settleStatus == 1) {
                        findViewById<TextView>(R.id.tv_pay_now).apply {
                            visibility = View.GONE //隐藏立即支付按钮
                        }
                        findViewById<TextView>(R.id.tv_confirm_receipt).apply {
                            visibility = View.GONE //隐藏确认收货按钮
                        }
                        findViewById<TextView>(R.id.tv_order_cancel).apply {
                            visibility = View.GONE //隐藏取消订单按钮
                        }
                        findViewById<TextView>(R.id.tv_order_num_str).apply {
                            visibility = View.VISIBLE //显示订单编号
                        }
                        findViewById<TextView>(R.id.tv_pay_way).apply {
                            visibility = View.VISIBLE //显示付款方式
                        }
                        findViewById<TextView>(R.id.tv_order_date).apply {
                            visibility = View.VISIBLE //显示下单日期
                        }
                        findViewById<TextView>(R.id.tv_pay_date).apply {
                            visibility = View.VISIBLE //显示付款日期
                        }
                    }
                }
                // Status 2 hides cancel, pay and remind, and shows every row up to the delivery
                // date.
                2 -> {
                    findViewById<TextView>(R.id.tv_order_cancel).apply {
                        visibility = View.GONE //隐藏取消按钮
                    }
                    findViewById<TextView>(R.id.tv_pay_now).apply {
                        visibility = View.GONE //隐藏立即支付按钮
                    }
                    findViewById<TextView>(R.id.tv_remind).apply {
                        visibility = View.GONE //隐藏催单按钮
                    }
                    findViewById<TextView>(R.id.tv_order_num_str).apply {
                        visibility = View.VISIBLE //显示订单编号
                    }
                    findViewById<TextView>(R.id.tv_pay_way).apply {
                        visibility = View.VISIBLE //显示付款方式
                    }
                    findViewById<TextView>(R.id.tv_order_date).apply {
                        visibility = View.VISIBLE //显示下单日期
                    }
                    findViewById<TextView>(R.id.tv_pay_date).apply {
                        visibility = View.VISIBLE //显示付款日期
                    }
                    findViewById<TextView>(R.id.tv_delivery_date).apply {
                        visibility = View.VISIBLE //显示发货日期
                    }
                }
                // Status 3 hides all four action buttons and shows every date row except the
                // cancel date.
                3 -> {
                    findViewById<TextView>(R.id.tv_pay_now).apply {
                        visibility = View.GONE //隐藏立即支付按钮
                    }
                    findViewById<TextView>(R.id.tv_remind).apply {
                        visibility = View.GONE //隐藏催单按钮
                    }
                    findViewById<TextView>(R.id.tv_confirm_receipt).apply {
                        visibility = View.GONE //隐藏确认收货按钮
                    }
                    findViewById<TextView>(R.id.tv_order_cancel).apply {
                        visibility = View.GONE //隐藏取消订单按钮
                    }
                    findViewById<TextView>(R.id.tv_order_num_str).apply {
                        visibility = View.VISIBLE //显示订单编号
                    }
                    findViewById<TextView>(R.id.tv_pay_way).apply {
                        visibility = View.VISIBLE //显示付款方式
                    }
                    findViewById<TextView>(R.id.tv_order_date).apply {
                        visibility = View.VISIBLE //显示下单日期
                    }
                    findViewById<TextView>(R.id.tv_pay_date).apply {
                        visibility = View.VISIBLE //显示付款日期
                    }
                    findViewById<TextView>(R.id.tv_delivery_date).apply {
                        visibility = View.VISIBLE //显示发货日期
                    }
                    findViewById<TextView>(R.id.tv_receiving_date).apply {
                        visibility = View.VISIBLE //显示收货日期
                    }
                }
                // Status 4 hides all actions and shows only the order number, order date and
                // cancel date.
                4 -> {
                    findViewById<TextView>(R.id.tv_pay_now).apply {
                        visibility = View.GONE //隐藏立即支付按钮
                    }
                    findViewById<TextView>(R.id.tv_remind).apply {
                        visibility = View.GONE //隐藏催单按钮
                    }
                    findViewById<TextView>(R.id.tv_confirm_receipt).apply {
                        visibility = View.GONE //隐藏确认收货按钮
                    }
                    findViewById<TextView>(R.id.tv_order_cancel).apply {
                        visibility = View.GONE //隐藏取消订单按钮
                    }
                    findViewById<TextView>(R.id.tv_order_num_str).apply {
                        visibility = View.VISIBLE //显示订单编号
                    }
                    findViewById<TextView>(R.id.tv_cancel_date).apply {
                        visibility = View.VISIBLE //显示取消时间
                    }
                    findViewById<TextView>(R.id.tv_order_date).apply {
                        visibility = View.VISIBLE //显示下单日期
                    }
                }
            }

            // Every detail must have a non-null count and price, or the !! throws. Each line adds
            // count times price, so count 2 at price 9.5 adds 19.0. The fields are not reset
            // first.
            for (orderDetailBean in order!!.dsOrderDetails!!) {
                totalCount += orderDetailBean.count!!.toInt()
                totalPrice += orderDetailBean.count!! * orderDetailBean.price!!

            }
            // The footer count is re-summed from the details, while the price shown is the
            // server's totalFee rather than the totalPrice computed above.
            footView!!.findViewById<TextView>(R.id.tv_count_value).text =
                order!!.dsOrderDetails!!.sumBy { it.count }.toString()
            footView!!.findViewById<TextView>(R.id.tv_total_price).text = "￥${order!!.totalFee}" // 总计价格
            mOrderDetailAdapter =
                OrderDetailAdapter(mContext, order?.dsOrderDetails!!)
            // The footer is set before the adapter is attached, so the first layout already
            // includes it.
            mOrderDetailAdapter.setFooterView(footView)
            rv_product.adapter = mOrderDetailAdapter
            rv_product.layoutManager = layoutManager
            mOrderDetailAdapter.itemClickListener = OrderProductClickListener(this)
        }

        // These listeners are registered outside the null check, so the buttons are wired even
        // when no order was read.
        iv_back.setOnClickListener(this)
        tv_contact_seller.setOnClickListener(this)
        tv_order_cancel.setOnClickListener(this)
        tv_remind.setOnClickListener(this)
        tv_pay_now.setOnClickListener(this)
        tv_confirm_receipt.setOnClickListener(this)
    }

    // Running totals filled only by the loop in onCreate.
    private var totalPrice: Double = 0.00
    private var totalCount = 0
    private var footView: View? = null
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_order_cancel -> { //取消订单
                showCancelDialog()
            }
            // The dialog is sized after show(), once its window exists, to 75% of the screen
            // width. Its confirm button is handed to CancelOrderClickListener with this activity
            // and the dialog.
            R.id.tv_confirm_receipt -> { // 确认收货
                val confirmReceiptDialog =
                    BaseDialog(mContext, R.layout.layout_confirm_receipt_dialog)
                confirmReceiptDialog.setWindowGravity(Gravity.CENTER)
                confirmReceiptDialog.show()
                confirmReceiptDialog.setSize(
                    (AppUtils.getScreenWidth() * 0.75).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The !! requires the dialog layout to contain both button ids.
                confirmReceiptDialog.findViewById<Button>(R.id.btn_cancel)!!
                    .setOnClickListener(DialogDismissListener(confirmReceiptDialog))
                confirmReceiptDialog.findViewById<Button>(R.id.btn_confirm_receipt)!!
                    .setOnClickListener(CancelOrderClickListener(this, confirmReceiptDialog))
            }
            R.id.tv_pay_now -> { //立即付款
                // This request sends the id under "orderIds", while the detail and cancel requests
                // use "orderId". The reply goes to PayUrlCallback.
                val params = hashMapOf<String, Any>("orderIds" to order!!.orderId!!)
                aliPayService.payWithAlipay(params)
                    .doOnSubscribe(dialog)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PayUrlCallback(this, "500", mContext, dialog))
            }
        }
    }

    // Handles only messages with what == 1, which payWithAlipay sends from its worker thread, so
    // the toasts and the activity start happen on the main thread.
    private val messageHandler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {

            if (msg.what == 1) {
                val aliPayResult =
                    AliPayResult(msg.obj as String)
                aliPayResult.result
                val resultStatus = aliPayResult.resultStatus
                // 9000 means paid: it toasts and opens PaySuccessActivity with the amount carried
                // in the message bundle. 8000 means the result is still being confirmed, and any
                // other status is reported as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast(R.drawable.ic_toast_correct, "支付成功")
                    val bundle = msg.data
                    val intent = Intent(mContext, PaySuccessActivity::class.java)
                    intent.putExtra("money", bundle.getString("money"))
                    startActivity(intent)
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "支付结果确认中")
                } else {
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "支付失败")
                }
            }
        }
    }

    /**
     * 使用支付宝支付
     */
    fun payWithAlipay(orderInfo: String, totalAmount: String) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread. The raw
        // result string and the amount, under "money", travel together in one Message.
        val payRunnable = Runnable {
            val payTask = PayTask(this@OrderDetailActivity)
            val result = payTask.pay(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            val bundle = Bundle()
            bundle.putString("money", totalAmount)
            msg.data = bundle
            messageHandler.sendMessage(msg)
        }

        // Each call starts a new, separate thread.
        val payThread = Thread(payRunnable)

        payThread.start()
    }

    // Sized to 70% of the screen width after show(). The confirm button calls cancelOrder without
    // dismissing the dialog; on success the activity finishes instead.
    private fun showCancelDialog() {

        val cancelDialog = BaseDialog(mContext, R.layout.layout_cancel_dialog)
        cancelDialog.setWindowGravity(Gravity.CENTER)
        cancelDialog.show()
        cancelDialog.setSize(
            (AppUtils.getScreenWidth() * 0.7).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cancelDialog.findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener {
            cancelDialog.dismiss()
        }
        cancelDialog.findViewById<Button>(R.id.btn_sure_order)!!.setOnClickListener {
            cancelOrder()
        }
    }

    // The order id is sent through orderService.confirmReceipt, with the loading dialog shown
    // while the request runs.
    private fun cancelOrder() {
        val params = HashMap<String, Any>()
        params["orderId"] = order!!.orderId!!
        orderService.confirmReceipt(params)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                RequestSubscriber<RespMsg<HashMap<String, Any>>>(mContext, dialog) {
                override fun onNext(orderRespMsg: RespMsg<HashMap<String, Any>>) {
                    super.onNext(orderRespMsg)
                    // Success needs two checks: the outer code must be 200, and data["status"]
                    // must also be 200. A non-200 outer code shows the outer message.
                    if (orderRespMsg.code == 200) {
                        // Gson parses untyped JSON numbers in a map as Double, so the cast is to
                        // Double; a status of 200.0 becomes 200 after toInt().
                        val status: Double = (orderRespMsg.data as HashMap<String, Any>)["status"] as Double

                        if (status.toInt() == 200) {//更改订单成功
                            ToastUtils.showToast(
                                R.drawable.ic_toast_correct,
                                (orderRespMsg.data as HashMap<String, Any>)["message"].toString()
                            )
                            // Only a fully successful change closes the screen; a failure leaves
                            // it open and shows the server's message.
                            this@OrderDetailActivity.finish()
                        } else { //更改订单失败
                            ToastUtils.showToast(
                                R.drawable.ic_toast_error,
                                (orderRespMsg.data as HashMap<String, Any>)["message"].toString()
                            )
                        }
                    } else {
                        ToastUtils.showToast(R.drawable.ic_toast_error, orderRespMsg.message)
                    }
                }
            })
    }
}
