/*
 * Shows the user's logistics companies from the server and lets them pick one, edit it, delete it
 * or make it the default. onCreate reads the isGetData flag, builds the UserApi service and sets
 * up the recycler view. Each onResume calls loadLogistics, which replaces logisticsBeanList and
 * then creates or refills the adapter. Delete and set-default requests reload the whole list on
 * code 200 and otherwise show the server message in an error toast. Returning from
 * AddLogisticsActivity resumes this screen, so the list reloads then too.
 */
package com.brinonia.distribution.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.base.BaseActivity
import app.adapter.OnItemClickListener
import app.net.client.HttpManager
import app.net.client.RetrofitManager
import app.media.ToastUtils
import kotlinx.android.synthetic.main.activity_select_logistics.*
import app.util.AppHolder
import app.network.api.UserApi as UserService
import app.network.subscriber.RequestSubscriber
import app.follow.adapter.LogisticsSelectAdapter

class LogisticsSelectActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {
    /**
     * Only the add button is handled; the new entry shows up through the reload in onResume.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_add_logistics-> {
                startActivity(Intent(mContext,AddLogisticsActivity::class.java))
            }
        }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userService: UserService
    /**
     * Set from the "isGetData" extra, false if absent; while false, tapping a row's content does
     * nothing.
     */
    private var returnData: Boolean = false
    /**
     * Click positions index into this list, so it must stay in step with what the adapter shows;
     * each load reassigns it and copies the same items into the adapter.
     */
    var logisticsBeanList: MutableList<LogisticsBean>? = mutableListOf()
    private var companyAdapter: LogisticsSelectAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    companion object {
        /** Lets the delete and set-default callbacks reload the list. */
        @JvmStatic
        fun refresh(self: LogisticsSelectActivity) {
            self.loadLogistics()
        }
    }

    override fun onItemClick(view: View, position: Int, data: Any?) {
        when (view.id) {
            R.id.content -> {
                if (returnData) {
                    val gson = Gson()
                    // Picks the bean by position and serializes it to JSON; the caller gets it
                    // under "logisticsBean" with result code 102.
                    val logisticsJson = gson.toJson(logisticsBeanList?.get(position))
                    val intent = Intent()
                    intent.putExtra("logisticsBean", logisticsJson)
                    setResult(102, intent)
                    // The result is already set, and finish runs 500 ms later, posted on the
                    // content view.
                    content.postDelayed({
                        finish()
                    }, 500)
                }
            }
            R.id.iv_modify -> {
                val intent = Intent(this, AddLogisticsActivity::class.java)
                // Passes the bean object itself as an extra, so LogisticsBean has to be a type
                // Intent.putExtra accepts.
                intent.putExtra("logistics", logisticsBeanList!![position])
                startActivity(intent)
            }
            R.id.right_menu_delete -> {

                val id = logisticsBeanList!![position].logisticsId.toString()
                val map = HashMap<String, Any>()
                // The server gets the id as a string in a one-entry map.
                map["logisticsId"] = id
                // doOnSubscribe(dialog) and the subscriber both get the dialog; scheduling on the
                // main thread lets onNext reload or toast directly.
                userService.deleteLogistics(map)
                        .doOnSubscribe(dialog)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RequestSubscriber<RespMsg<String>>(mContext, dialog) {
                            override fun onNext(t: RespMsg<String>) {
                                // On success the list is fetched again instead of removing the row
                                // here, so the rows and default flags come from the server.
                                if (t.code == 200) {
                                    loadLogistics()
                                } else {
                                    ToastUtils.error(R.drawable.ic_toast_error, t.message.toString())
                                }
                            }
                        })
            }
            R.id.right_menu_set -> {
                val id = logisticsBeanList!![position].logisticsId.toString()
                val map = HashMap<String, Any>()
                map["logisticsId"] = id
                userService.setDefaultLogistics(map)
                        .doOnSubscribe(dialog)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RequestSubscriber<RespMsg<String>>(mContext, dialog) {
                            override fun onNext(t: RespMsg<String>) {
                                if (t.code == 200) {
                                    loadLogistics()
                                } else {
                                    ToastUtils.error(R.drawable.ic_toast_error, t.message.toString())
                                }
                            }
                        })
            }
        }
    }

    /**
     * Must run before onResume, because loadLogistics needs userService.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_select_logistics, BaseActivity.ToolbarMode.DEFAULT)
        returnData = intent.getBooleanExtra("isGetData", false)
        // serializeNulls makes null bean fields go out as JSON null rather than being left out.
        val gson = GsonBuilder().serializeNulls().create()
        val clientBuilder = HttpManager.getInstance().builder
        userService = RetrofitManager().getDefault(clientBuilder, gson).create(UserService::class.java)
        setToolbarTitle("选择物流公司", true)
        btn_add_logistics.setOnClickListener(this)

        layoutManager = LinearLayoutManager(mContext)
        //获取设置的recyclerview对像

        rv_logistics_company.layoutManager = layoutManager
    }

    override fun onResume() {
        super.onResume()
        loadLogistics()
    }

    private fun loadLogistics() {
        userService.getLogisticsList()
                .doOnSubscribe(dialog)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestSubscriber<RespMsg<List<LogisticsBean>>>(mContext, dialog) {
                    override fun onNext(t: RespMsg<List<LogisticsBean>>) {
                        if (t.code == 200) {
                            // A 200 reply with null data changes nothing: the list and adapter
                            // keep their old content and no toast is shown.
                            t.data?.run {
                                logisticsBeanList = t.data.toMutableList()
                                logisticsBeanList?.let {
                                    for (logisticsBean in it) {
                                        // Clears the two cached values under "address" once for
                                        // each entry that is not the default. For example,
                                        // [default, non-default] clears them once, while an empty
                                        // list or one where every entry is default leaves them.
                                        if (logisticsBean.isDefault != 1) {
                                            AppHolder.remove("address", "companyName")
                                            AppHolder.remove("address", "logisticsIdStr")
                                        }
                                    }
                                }

                                // The first load creates the adapter with returnData and attaches
                                // it. Later loads refill adapter.logistics in place and call
                                // notifyDataSetChanged.
                                if (companyAdapter == null) {
                                    companyAdapter = LogisticsSelectAdapter(mContext, returnData, logisticsBeanList!!).apply {
                                        rv_logistics_company.adapter = this
                                        onItemClickListener = this@LogisticsSelectActivity
                                    }
                                } else {
                                    companyAdapter!!.logistics.clear()
                                    companyAdapter!!.logistics.addAll(logisticsBeanList!!)
                                    companyAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            ToastUtils.error(R.drawable.ic_toast_error, t.message.toString())
                        }
                    }
                })
    }
}
