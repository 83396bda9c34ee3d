/*
 * Shows the merchant's saved addresses and lets each row be picked, edited, made default or
 * deleted. The list is fetched again from getAddressList on every onResume, and a successful
 * response is kept in addressList. The adapter is built on the first non-empty load and refilled
 * on later loads. Item clicks arrive through onItemClick with an adapter position, which is used
 * to index addressList, so the two must hold the same order. In picking mode, set by the
 * "isGetData" extra, tapping a row returns that address as JSON and closes the screen. Set-default
 * and delete requests pass their results to callback objects, and the companion refresh lets
 * outside callers trigger a reload.
 */
package com.brinonia.distribution.activity.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.adapter.OnItemClickListener
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.follow.adapter.AddressSelectAdapter
import app.media.ToastUtils
import app.mine.handler.AddressOperationCallback
import app.mine.handler.DeleteAddressCallback
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.network.api.UserApi
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.AddressBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.util.AppHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_select_address.*
import retrofit2.converter.gson.GsonConverterFactory

class AddressSelectActivity : BaseActivity(), OnItemClickListener, android.view.View.OnClickListener {
    /**
     * 是否是选择地址的请求界面
     */
    private var isPicking: Boolean = false

    private lateinit var userService: UserApi

    private lateinit var layoutManager: androidx.recyclerview.widget.LinearLayoutManager
    /**
     * This stays null until the first load that returns a non-empty list.
     */
    var addressAdapter: AddressSelectAdapter? = null

    /**
     * 商家地址列表
     */
    private var addressList: List<AddressBean>? = ArrayList()

    companion object {
        // Exposes the private loadAddressList as a static call on a given instance, so Java code
        // holding the activity can reload the list.
        @JvmStatic
        fun refresh(self: AddressSelectActivity) {
            self.loadAddressList()
        }
    }

    private fun loadAddressList() {
        userService.getAddressList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<List<AddressBean>>>(mContext) {
                    override fun onNext(respMsg: RespMsg<List<AddressBean>>) {
                        when (respMsg.code) {
                            // Only code 200 updates the list. Any other code shows the server
                            // message in an error toast.
                            200 -> {
                                // 返回地址数据后
                                if (respMsg.data != null && respMsg.data.size > 0) {
                                    addressList = respMsg.data

                                    addressList?.let { it ->
                                        // The stored default is removed only when no address is the default.
                                        val noDefault = it.none { address -> address.isDefault == 1 }
                                        // The removal sits inside the loop, so with three
                                        // addresses and no default it runs three times on the same
                                        // four keys. The log line runs once per address either
                                        // way.
                                        for (addressBean in it) {
                                            if (noDefault) {
                                                AppHolder.remove("address", "receiver")
                                                AppHolder.remove("address", "mobilePhone")
                                                AppHolder.remove("address", "address")
                                                AppHolder.remove("address", "addressIdStr")
                                            }
                                            Log.i("AddressSelectActivity_", "isDefault=" + addressBean.isDefault)
                                        }
                                    }

                                    // On the first load the adapter is still null, so this call
                                    // does nothing there.
                                    addressAdapter?.notifyDataSetChanged()

                                    if (addressAdapter == null) {
                                        // The adapter gets a mutable copy of addressList. Later
                                        // loads refill that same list instead of creating a new
                                        // adapter, so the click listener is attached only once.
                                        addressAdapter = AddressSelectAdapter(mContext, isPicking, addressList!!.toMutableList())
                                        rv_address.adapter = addressAdapter
                                        addressAdapter!!.onItemClickListener = this@AddressSelectActivity
                                    } else {
                                        // The contents are cleared and then refilled so the
                                        // adapter's list matches the new addressList in both order
                                        // and size.
                                        addressAdapter!!.addresses.clear()

                                        addressAdapter!!.addresses.addAll(addressList!!)
                                        addressAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }
                            else -> {
                                ToastUtils.instance.showToast(R.drawable.ic_toast_error, respMsg.message.toString())
                            }
                        }
                    }
                })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_select_address, ToolbarMode.DEFAULT)

        // The extra defaults to false, so opening the screen without it gives the plain management
        // mode.
        isPicking = intent.getBooleanExtra(
                "isGetData", false)
        val gson = GsonBuilder().serializeNulls().create()
        val clientBuilder = HttpManager.getInstance().builder
        // The Retrofit service uses the shared HttpManager client builder and a Gson that
        // serializes null fields.
        userService = HttpHelper.getInstance().getBuilder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(UserApi::class.java)

        setToolbarTitle("选择收货地址", true)

        // 初始化地址布局
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        // The RecyclerView gets a vertical linear layout here, but its adapter is attached only
        // after the first successful load.
        rv_address.layoutManager = layoutManager

        // 添加地址按钮
        btn_add_address.setOnClickListener(this)
    }

    override fun onClick(v: android.view.View) {
        when (v.id) {
            R.id.btn_add_address -> {
                val intent = Intent(this, AddAddressActivity::class.java)
                // An empty "addressId" extra is what this screen sends when it opens
                // AddAddressActivity for a new address.
                intent.putExtra("addressId", "")
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 加载商家地址列表
        loadAddressList()
    }

    override fun onItemClick(view: android.view.View, position: Int, data: Any?) {
        // The id of the clicked child view decides the action, and position indexes addressList.
        when (view.id) {
            R.id.content -> {
                // When the screen is not in picking mode, tapping the row content does nothing.
                if (isPicking) {
                    val gson = Gson()
                    // 获取选择的收货地址
                    val obj = gson.toJson(addressList?.get(position))
                    val data = android.content.Intent();
                    data.putExtra("receiverAddress", obj);
                    // The caller receives result code 101 with the JSON under "receiverAddress".
                    setResult(101, data);
                    // finish runs 500 ms later, posted on tv_selected_default.
                    tv_selected_default.postDelayed(Runnable { finish() }, 500)
                }
            }
            R.id.right_menu_set -> {
                val addressId = addressList!![position].addressId!!
                // The request body is a single-entry map, {"addressId": id}.
                val params = HashMap<String, Any>()
                params["addressId"] = addressId

                userService.setDefaultAddress(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(AddressOperationCallback(this, mContext))
            }
            R.id.iv_modify -> {
                val intent = Intent(this, AddAddressActivity::class.java)
                // The "editAddressType" extra set to "editAddress" is sent together with the full
                // AddressBean under "address".
                intent.putExtra("editAddressType", "editAddress")
                intent.putExtra("address", addressList!![position])

                startActivity(intent);
            }
            R.id.right_menu_delete -> {
                val addressId = addressList!![position].addressId!!

                val params = HashMap<String, Any>()
                params["addressId"] = addressId

                // Nothing in this method reloads the list after the delete request. Only the
                // callback and the next load change what is shown.
                userService.deleteAddress(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteAddressCallback(this, mContext))
            }
        }
    }

}
