/*
 * Runs the order confirmation screen. It rebuilds the selected cart, passed in as JSON, into
 * brand, product and remark rows for ConfirmOrderAdapter, and fills the receiver and logistics
 * blocks from stored defaults or from the picker screens. Bottom dialogs let the user add remarks
 * per brand and per product. Submitting posts the order, asks the server for an Alipay order
 * string for the returned order ids, and runs the Alipay SDK on a worker thread. PayResultHandler
 * receives the SDK result on the main thread and opens the success page or the pending-orders
 * list.
 */
package com.brinonia.distribution.activity.cart

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.cart.ConfirmOrderAddressCallback
import app.cart.ConfirmOrderCloseListener
import app.cart.ConfirmOrderActionListener
import app.cart.ConfirmOrderSetCallback
import app.cart.adapter.ConfirmOrderAdapter
import app.cart.adapter.ShoppingCartAdapter
import app.media.ToastUtils
import app.net.client.RetrofitManager
import app.network.api.CartApi
import app.network.api.OrderDetailApi
import app.network.api.UserApi
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddressSelectActivity
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.activity.mine.PaySuccessActivity
import com.brinonia.distribution.bean.cart.ConfirmOrder
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import com.brinonia.distribution.bean.mine.AddressBean
import com.brinonia.distribution.bean.mine.LogisticsBean
import com.brinonia.distribution.bean.order.AliPayResult
import com.brinonia.distribution.bean.order.OrderMsg
import com.brinonia.distribution.bean.order.ReqAddOrder
import com.google.gson.Gson
import app.util.AppHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_confirm_order_layou.*

class ConfirmOrderActivity : BaseActivity(), View.OnClickListener {
    private lateinit var confirmOrderAdapter: ConfirmOrderAdapter
    private lateinit var layoutManager: LinearLayoutManager
    // Parsed from the JSON in the "cartIds" extra; its dsCarts list drives the rows built in
    // onCreate.
    private var confirmOrder: ConfirmOrder?=null
    // Set only by the result of request code 103 and read in onRestart.
    private var orderResult:String?=null
    private var logisticsBean : LogisticsBean?=null
    private var addressBean : AddressBean?=null
    private lateinit var cartService: CartApi
    private lateinit var aliPayService: OrderDetailApi
    private lateinit var userService: UserApi
    // Null until onResume copies the stored default or the address picker returns. onResume
    // reloads stored values only while this is null, so a picked id is not overwritten.
    private var addressId: String? = null
    // Same rule as addressId, but for the logistics picker and the stored "logisticsIdStr" value.
    private var logisticsId: String? = null
    private var priceStr: String? = null
    private var numInt: Int? = null
    // Holds -1 only until onCreate reads "put_vipUser" (default 0); it is passed on as the
    // adapter's actPriceMode.
    private var vipUser:Int=-1
    // Built during construction on the main thread, so the no-argument Handler binds to the main
    // looper. Pay results posted from the worker thread in payWithAliPay are therefore handled
    // where views can be touched.
    @SuppressLint("HandlerLeak")
    private val payHandler = PayResultHandler()

    // Wires the toolbar, list and API services, then turns the intent extras into adapter rows. It
    // runs before the first onResume, which depends on the services created here.
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order_layou)
        setSupportActionBar(confirm_order_cart_tb)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        confirm_order_cart_tb.setNavigationOnClickListener(ConfirmOrderCloseListener(this))

        // The adapter starts with an empty list; the finished rows are appended at the end of
        // onCreate.
        val adapterRows  = mutableListOf<ShoppingCartTopData>()
        confirmOrderAdapter = ConfirmOrderAdapter(activity,adapterRows)
        //设置RecyclerView的布局,adapter
        layoutManager = LinearLayoutManager(activity)
        confirm_order_rv.layoutManager = layoutManager
        confirm_order_rv.adapter = confirmOrderAdapter

        cartService = RetrofitManager().getDefaultRetrofit().create(CartApi::class.java)
        aliPayService = RetrofitManager().getDefaultRetrofit().create(OrderDetailApi::class.java)
        userService = RetrofitManager().getDefaultRetrofit().create(UserApi::class.java)

        val rows  = mutableListOf<ShoppingCartTopData>()
        // If the extra is missing, Gson returns null for null input, the forEach below is skipped
        // and the list stays empty.
        confirmOrder = Gson().fromJson(intent.getStringExtra("cartIds"), ConfirmOrder::class.java)
        priceStr = intent.getStringExtra("priceStr")
        numInt = intent.getIntExtra("numInt",0)
        vipUser = intent.getIntExtra("put_vipUser",0)
        confirmOrderAdapter.actPriceMode = vipUser
        confirmOrderAdapter.notifyDataSetChanged()
        if (!priceStr.isNullOrEmpty()){
            confirm_order_bottom_num_tv.text = priceStr
        }
        // getIntExtra never yields null, so a missing extra still shows a count, e.g. "共0件商品".
        if (numInt!=null)confirm_order_num_tv.text = "共" + numInt.toString() + "件商品"
        // Each brand becomes a header row (the brand object itself, retagged), one product row per
        // cart item and a closing remark row, all carrying the brand's brandId. Example: a brand
        // with two items gives four rows in that order.
        confirmOrder?.dsCarts?.forEach {
            it.viewType = ShoppingCartAdapter.getTopInType()
            rows.add(it)
            it.dsCarts.forEach { cartItem ->
                val productRow = ShoppingCartTopData(cartItem)
                productRow.viewType = ShoppingCartAdapter.getTopRlType()
                productRow.brandId = it.brandId
                rows.add(productRow)
            }
            val remarkRow = ShoppingCartTopData()
            remarkRow.viewType = ShoppingCartAdapter.getBottomRlType()
            remarkRow.brandId = it.brandId
            rows.add(remarkRow)
        }
        confirmOrderAdapter.items.addAll(rows)
        confirmOrderAdapter.listener = ConfirmOrderActionListener(this)
    }

    // An "order" extra from OrderActivity that contains "orderData" closes this screen when it
    // comes back to the front.
    override fun onRestart() {
        super.onRestart()
        if(orderResult?.contains("orderData") == true)finish()
    }

    // Fills the receiver and logistics blocks and then starts both list requests, whose results
    // arrive on the main thread. When returning from a picker, onActivityResult runs before this
    // method, so ids it sets keep the stored defaults from being reloaded.
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        confirm_order_phone_tv.visibility = View.GONE
        confirm_order_address_tv.visibility = View.GONE
        // These stay empty when addressId is already known, which skips the block update below and
        // keeps the text set by onActivityResult.
        var receiver = ""
        var phone = ""
        var address = ""
        //赋值
        if (addressId == null){
            receiver = AppHolder.getString("address", "receiver")
            phone = AppHolder.getString("address", "mobilePhone")
            address = AppHolder.getString("address", "address")
            addressId = AppHolder.getString("address", "addressIdStr")
        }
        var companyName = ""
        // The company name is read only together with the stored logistics id, so it is shown only
        // on the resume that first loads that id.
        if (logisticsId == null){
            companyName = (AppHolder.getValue("address", "companyName"))
            logisticsId = (AppHolder.getValue("address", "logisticsIdStr"))
        }
        // If all three stored fields are empty, the "no address" placeholder stays visible.
        if (receiver!=""||phone!=""||address!=""){
            confirm_order_name_tv.text = receiver
            confirm_order_phone_tv.text = phone
            confirm_order_address_tv.text = address
            confirm_order_null_tv.visibility = View.GONE
        }
        // A non-empty stored company name hides the "set logistics" prompt and shows the name
        // instead.
        if (companyName!=""){
            confirm_order_set_tv.visibility = View.GONE
            confirm_order_company_logistics_tv.text = companyName
        }

        //设置监听器
        confirm_order_address_cl.setOnClickListener(this)
        confirm_order_logistics_cl.setOnClickListener(this)
        confirm_order_btn_closing.setOnClickListener(this)

        //隐藏物流公司
        confirm_order_company_tv.visibility = View.GONE
        //收货信息
        userService.getAddressList()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfirmOrderAddressCallback(this, activity))
        //物流信息
        userService.getLogisticsList()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfirmOrderSetCallback(this, activity))
    }

    // Handles the address and logistics blocks, each of which opens a picker for a result, and the
    // submit button, which builds and posts the order.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm_order_address_cl -> {
                //编辑收货信息的Activity
                val intent = Intent(this,AddressSelectActivity::class.java)
                intent.putExtra("isGetData",true)
                startActivityForResult(intent,101)
            }
            R.id.confirm_order_logistics_cl -> {
                //编辑物流信息的Activity
                val intent = Intent(this,LogisticsSelectActivity::class.java)
                intent.putExtra("isGetData",true)
                startActivityForResult(intent,102)
            }
            R.id.confirm_order_btn_closing -> {
                // The combined check comes first, so each single message below appears only when
                // exactly one id is missing.
                if (addressId.isNullOrEmpty()&&logisticsId.isNullOrEmpty()){
                    showToast("地址与物流数据是空，请填写！")
                    return
                }
                if (addressId.isNullOrEmpty()){
                    showToast("地址是空，请填写！")
                    return
                }
                if (logisticsId.isNullOrEmpty()){
                    showToast("物流是空，请填写！")
                    return
                }
                // Marks the first cart id so that the ids are joined without a leading comma.
                // Example: ids 11, 12 and 13 give "11,12,13".
                var options = true
                val cartIds = StringBuffer()
                val orderIds = StringBuffer()
                val reqAddOrder = ReqAddOrder()
                // Every row writes a remark under its brandId. The remark row is added last for
                // each brand in onCreate, so its text is the final value written for that brand.
                confirmOrderAdapter.items.forEach {
                    // An empty brand remark is sent as an empty string under the brand's id.
                    if (it.charItemBoStr == "") reqAddOrder.orderRemarks!!.put(it.brandId,"")
                    else reqAddOrder.orderRemarks!!.put(it.brandId,it.charItemBoStr)
                    // Only rows whose dsCarts list holds cart items add ids here; the brand header
                    // rows from onCreate carry their items this way.
                    it.dsCarts.forEach { cartItem ->
                        if (options){//判断在第一条时不加“,”
                            options = false
                            cartIds.append(cartItem.cartId)
                        }else{
                            cartIds.append(",")
                            cartIds.append(cartItem.cartId)
                        }
                        // Quantity and item remark are keyed by cartId, so the server can match
                        // them against the ids in cartIds.
                        reqAddOrder.productCount!!.put(cartItem.cartId,cartItem.productQty)
                        // An item with no remark (null) is sent with an empty string.
                        if (cartItem.charItemStr==null)reqAddOrder.orderDetailRemark!!.put(cartItem.cartId,"")
                        else reqAddOrder.orderDetailRemark!!.put(cartItem.cartId,cartItem.charItemStr)
                    }
                }
                reqAddOrder.addressId = addressId
                reqAddOrder.cartIds = cartIds.toString()
                reqAddOrder.logisticsId = logisticsId
                reqAddOrder.payType = 0
                cartService.addOrder(reqAddOrder)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : RequestSubscriber<OrderMsg>(activity){
                        override fun onNext(t: OrderMsg) {
                            super.onNext(t)
                            // Only code 200 goes on to payment. The returned order ids are
                            // comma-joined the same way as the cart ids and sent in a single pay
                            // request.
                            if(t.code == 200){
                                var firstOrderId = true
                                t.data?.orderIds?.forEach { orderId ->
                                    if (firstOrderId){//判断在第一条时不加“,”
                                        firstOrderId = false
                                        orderIds.append(orderId)
                                    }else{
                                        orderIds.append(",").append(orderId)
                                    }
                                }
                                requestPayUrl(orderIds.toString())
                            }else
                                showToast(t.message)
                        }
                    })
            }
        }
    }
    
    /**
     * 在Activity中定义用于处理结果的方法
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Applies the picker results: 101 sets the address, 102 sets the logistics and 103 stores
        // the order page's reply for onRestart. resultCode is not checked.
        super.onActivityResult(requestCode, resultCode, data)
        // 处理第一个请求码对应的结果
        if (requestCode == 101) {
            // If the picker returns without data, the JSON is null, addressBean becomes null and
            // addressId is cleared, so the next onResume reloads the stored default.
            val addressJson = data?.extras?.getString("receiverAddress")
            addressBean = Gson().fromJson(addressJson,AddressBean::class.java)
            confirm_order_name_tv.text = addressBean?.receiver
            confirm_order_phone_tv.text = addressBean?.mobilePhone
            confirm_order_address_tv.text =addressBean?.address
            addressId = addressBean?.addressId
            // Lets a long address scroll inside its TextView.
            confirm_order_address_tv.movementMethod = ScrollingMovementMethod.getInstance()
            confirm_order_null_tv.visibility = View.GONE
        }
        // 处理第二个请求码对应的结果
        if (requestCode == 102) {
            val logisticsJson = data?.extras?.getString("logisticsBean")
            logisticsBean = Gson().fromJson(logisticsJson,LogisticsBean::class.java)
            confirm_order_set_tv.visibility = View.GONE
            // onResume hides this view each time, so it is visible only until the next resume
            // after a pick.
            confirm_order_company_tv.visibility = View.VISIBLE
            confirm_order_company_logistics_tv.text = logisticsBean?.companyName
            logisticsId = logisticsBean?.logisticsId
        }
        if (requestCode == 103){
            orderResult = data?.extras?.getString("order")
        }
    }

    // Receives the Alipay result string posted by payWithAliPay and branches on its status.
    private inner class PayResultHandler : Handler(){
        override fun handleMessage(msg: Message) {
            // what 1 is the only code payWithAliPay sends.
            if (msg.what == 1) {
                val resultInfo = msg.obj as String
                val payResult = AliPayResult(resultInfo)
                payResult.getResult()
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                val resultStatus = payResult.getResultStatus()

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtils.show(R.drawable.ic_toast_correct,"支付成功")
                    // The money shown on the success page is read from the message's data bundle.
                    val bundle = msg.data//获取支付金额
                    //支付成功，跳转到支付成功页面
                    val intent = Intent(activity,PaySuccessActivity::class.java)
                    intent.putExtra("money",bundle.getString("money"))
                    startActivity(intent)

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    ToastUtils.show(R.drawable.ic_toast_warm,"支付结果确认中")
                } else {
                    // 该笔订单支付失败，跳转到待支付订单页面
                    activity?.let {
                        // Any status other than the two above opens the order list with status 1
                        // for request 103 and finishes this screen in the same step.
                        val intent = Intent(activity,OrderActivity::class.java)
                        intent.putExtra("status",1)
                        startActivityForResult(intent,103)
                        finish()
                    }
                }
            }
        }
    }


    //调用支付宝SDK
    private fun payWithAliPay(payData: String) {
        // PayTask.pay waits for the SDK, so it runs on a new thread and its result is handed back
        // through payHandler.
        Thread{
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(payData, true)

            // what = 1 matches the check in PayResultHandler.handleMessage.
            val msg = Message()
            msg.what = 1
            msg.obj = result
            payHandler.sendMessage(msg)
        }.start()//启动线程
    }

    //请求服务器，获取支付URL Start ---------------------------------------------------------
    private fun requestPayUrl(orderIds:String){
        // The comma-joined order ids from the submit flow go to the server as a single "orderIds"
        // field.
        val body = HashMap<String, Any>()
        body["orderIds"] = orderIds
        aliPayService.payWithAlipay(body)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<HashMap<String, String>>>(activity){
                override fun onNext(t: RespMsg<HashMap<String, String>>) {
                    super.onNext(t)
                    if(t.code == 200) {
                        // The server's "payUrl" value is passed as the order string to the Alipay
                        // SDK.
                        val payUrl = t.data["payUrl"] as String
                        payWithAliPay(payUrl)
                    }
                    else{
                        showToast(t.message)
                    }
                }
            })
    }

    //请求服务器，获取支付URL End ---------------------------------------------------------

    //提交备注的对话框---------Start-Brand备注---------
    @SuppressLint("SetTextI18n")
    fun showBrandRemarkDialog(position: Int,itemBoss: ShoppingCartTopData,remark:String) {
        // The Ref holders are shared by this method, its click listener and BrandRemarkWatcher.
        // Text typed into the dialog reaches the confirm handler through contentTemp.
        val content = Ref.ObjectRef<String>()
        val contentTemp = Ref.ObjectRef<String>()
        // Prefilled with the existing remark, so tapping confirm without typing keeps it.
        contentTemp.element = remark
        val writable = Ref.ObjectRef<CharSequence?>()
        val editStart = Ref.IntRef()
        val editEnd = Ref.IntRef()
        //使用自定义的Dialog界面
        val dialog = Dialog(activity, R.style.myDialog_style)
        //获取dialog加载的布局文件View对象
        val mView =
            LayoutInflater.from(activity).inflate(R.layout.confirm_order_dialog_layou, null)
        //获取dialog中的控件
        val dialog_im = mView.findViewById<View>(R.id.confirm_order_dialog_im) as ImageView
        val dialog_ll = mView.findViewById<View>(R.id.confirm_order_dialog_ll) as LinearLayout
        // Each picture URL is loaded into the same ImageView, so later loads replace earlier ones.
        itemBoss.cartItem?.edsProduct?.productPicUrls?.forEach { strs ->
            Glide.with(activity).load(strs).into(dialog_im)
        }
        //赋值
        dialog_ll.setOnClickListener{
            // Saves the brand remark only when the confirm area is tapped, and writes the last
            // text typed. If nothing was typed, contentTemp still holds the prefilled remark.
            confirmOrderAdapter.items[position].charItemBoStr = contentTemp.element
            confirmOrderAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        val remarkEdit = mView.findViewById<View>(R.id.confirm_order_dialog_et) as EditText
        val text_num = mView.findViewById<View>(R.id.confirm_order_dialog_text_tv) as TextView
        val input = mView.findViewById<View>(R.id.confirm_order_dialog_tnput_tv) as TextView
        val cancel = mView.findViewById<View>(R.id.confirm_order_dialog_cancel_im) as ImageView
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window content is replaced by mView a few lines below, so the views found on mView
        // are the ones actually shown.
        dialog.setContentView(R.layout.confirm_order_dialog_layou)
        val window: Window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        dialog.getWindow()?.setContentView(mView)
        dialog.show()
        //判断是否填写
        when (remark) {
            "" -> {
                input.text = "输入留言 (200字以内)"
            }
            else -> {
                // The text is set before the watcher is attached, so the counter and contentTemp
                // are not updated by this call.
                remarkEdit.setText(remark)
                input.visibility = View.GONE
            }
        }

        //联动数据，当前的提示是否存在输入框中
        if (content.element?.contains("") == true) {
            // content is written only by the watcher attached further down, so here it is still
            // null and execution continues.
            return
        }
        //判断输入框的文本框数据的空不空
        when (content.element) {
            null -> {
                // With a prefilled remark the hint view is already hidden, so only its text
                // changes.
                input.text = "输入留言 (200字以内)"
            }
            else -> {
                text_num.text = content.element + "/200"
            }
        }
        // The close icon dismisses the dialog without saving; only the confirm area writes the
        // remark back.
        cancel.setOnClickListener(DialogDismissListener(dialog))
        remarkEdit.addTextChangedListener(
            BrandRemarkWatcher(
                writable,
                content,
                contentTemp,
                editStart,
                remarkEdit,
                editEnd,
                text_num,
                input
            )
        )

    }

    //dialog关闭按钮
    private class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    // Tracks the brand remark as it is typed. It publishes the length, the text and a String copy
    // through the shared Refs, updates the "n/200" counter and trims input beyond 200 characters.
    private class BrandRemarkWatcher(
        private val writable: Ref.ObjectRef<CharSequence?>,
        private val content: Ref.ObjectRef<String>,
        private val contentTemp: Ref.ObjectRef<String>,
        private val editStart: Ref.IntRef,
        private val remarkEdit: EditText,
        private val editEnd: Ref.IntRef,
        private val text_num: TextView,
        private val input: TextView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // s 变化之前的文字
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // content receives the length as text, and contentTemp receives the value that the
            // confirm handler saves.
            content.element = s.length.toString()
            writable.element = s
            contentTemp.element = s.toString()
        }

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            // The selection is read after the edit, so for normal typing editStart equals editEnd
            // and marks the cursor.
            editStart.element = remarkEdit.selectionStart
            editEnd.element = remarkEdit.selectionEnd
            // Typing the first character also clears the hint label.
            text_num.text = "" + writable.element!!?.length + "/200"
            input.text = ""
            // Past 200 characters, deletes the characters over the limit just before the cursor
            // and resets the text, keeping the cursor where the delete left it. A paste that
            // pushes the text several characters over loses them all in one pass.
            if (writable.element!!?.length!! > 200) {
                s!!.delete(editStart.element - (s.length - 200), editEnd.element)
                val tempSelection = editStart.element
                remarkEdit.setText(s)
                remarkEdit.setSelection(tempSelection)
            }
        }
    }
    //提交备注的对话框---------End-------

    //提交备注的对话框---------Start-Cart备注---------
    @SuppressLint("SetTextI18n")
    fun showCartRemarkDialog(position: Int,itemBoss: ShoppingCartTopData,remark: String?) {
        // Same dialog as the brand version, but the remark can be null and the result goes into
        // the row's cart item.
        val content = Ref.ObjectRef<String>()
        val contentTemp = Ref.ObjectRef<String>()
        // A null remark is saved as an empty string if the user confirms without typing.
        contentTemp.element = remark ?: ""
        val writable = Ref.ObjectRef<CharSequence?>()
        val editStart = Ref.IntRef()
        val editEnd = Ref.IntRef()
        //使用自定义的Dialog界面
        val dialog = Dialog(activity, R.style.myDialog_style)
        //获取dialog加载的布局文件View对象
        val mView =
            LayoutInflater.from(activity).inflate(R.layout.confirm_order_dialog_layou, null)
        //获取dialog中的控件
        val dialog_im = mView.findViewById<View>(R.id.confirm_order_dialog_im) as ImageView
        val dialog_ll = mView.findViewById<View>(R.id.confirm_order_dialog_ll) as LinearLayout
        itemBoss.cartItem?.edsProduct?.productPicUrls?.forEach { strs ->
            Glide.with(activity).load(strs).into(dialog_im)
        }
        //赋值
        dialog_ll.setOnClickListener{
            // If this row has no cartItem, the safe call skips the write and nothing is stored.
            confirmOrderAdapter.items[position].cartItem?.charItemStr = contentTemp.element
            confirmOrderAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        val remarkEdit = mView.findViewById<View>(R.id.confirm_order_dialog_et) as EditText
        val text_num = mView.findViewById<View>(R.id.confirm_order_dialog_text_tv) as TextView
        val input = mView.findViewById<View>(R.id.confirm_order_dialog_tnput_tv) as TextView
        val cancel = mView.findViewById<View>(R.id.confirm_order_dialog_cancel_im) as ImageView
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.confirm_order_dialog_layou)
        val window: Window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        dialog.getWindow()?.setContentView(mView)
        dialog.show()
        //判断是否填写
        when (remark) {
            // Only null shows the hint; an empty string hides the hint and leaves the edit box
            // empty.
            null -> {
                input.text = "输入留言 (200字以内)"
            }
            else -> {
                input.visibility = View.GONE
                remarkEdit.setText(remark)
            }
        }

        //联动数据，当前的提示是否存在输入框中
        if (content.element?.contains("") == true) {
            return
        }
        //判断输入框的文本框数据的空不空
        when (content.element) {
            null -> {
                input.text = "输入留言 (200字以内)"
            }
            else -> {
                text_num.text = content.element + "/200"
            }
        }
        // Closing dismisses the dialog without writing the remark back.
        cancel.setOnClickListener(DialogCloseListener(dialog))
        remarkEdit.addTextChangedListener(
            CartRemarkWatcher(
                writable,
                content,
                contentTemp,
                editStart,
                remarkEdit,
                editEnd,
                text_num,
                input
            )
        )

    }

    //dialog关闭按钮
    private class DialogCloseListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    // Copy of BrandRemarkWatcher used for item remarks, with the same shared Refs and the same 200
    // character limit.
    private class CartRemarkWatcher(
        private val writable: Ref.ObjectRef<CharSequence?>,
        private val content: Ref.ObjectRef<String>,
        private val contentTemp: Ref.ObjectRef<String>,
        private val editStart: Ref.IntRef,
        private val remarkEdit: EditText,
        private val editEnd: Ref.IntRef,
        private val text_num: TextView,
        private val input: TextView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // s 变化之前的文字
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // contentTemp is the value read by the confirm handler in showCartRemarkDialog.
            content.element = s.length.toString()
            writable.element = s
            contentTemp.element = s.toString()
        }

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            editStart.element = remarkEdit.selectionStart
            editEnd.element = remarkEdit.selectionEnd
            text_num.text = "" + writable.element!!?.length + "/200"
            input.text = ""
            if (writable.element!!?.length!! > 200) {
                // Deletes the extra characters ending at the cursor. Example: typing one character
                // at cursor 50 into a 200 character text gives length 201, so delete(49, 50)
                // removes just that character.
                s!!.delete(editStart.element - (s.length - 200), editEnd.element)
                val tempSelection = editStart.element
                remarkEdit.setText(s)
                remarkEdit.setSelection(tempSelection)
            }
        }
    }
    //提交备注的对话框---------End-------

    companion object {
        /**
         * Lets code outside the activity open the item remark dialog for a given adapter position.
         */
        fun showCartRemarkDialogFor(activity: ConfirmOrderActivity, position: Int, itemBoss: ShoppingCartTopData, remark: String?) {
            activity.showCartRemarkDialog(position, itemBoss, remark)
        }

        /**
         * Same as showCartRemarkDialogFor, but for the brand remark, whose text must not be null.
         */
        fun showBrandRemarkDialogFor(activity: ConfirmOrderActivity, position: Int, itemBoss: ShoppingCartTopData, remark: String) {
            activity.showBrandRemarkDialog(position, itemBoss, remark)
        }
    }
}
