/*
 * Lists customer service entries and opens AddCustomerInfoActivity in two ways: empty from the
 * toolbar's right "添加" button, or with the chosen entry as JSON from that entry's modify icon. The
 * entries are made locally in onResume, and the adapter is created once on that list.
 */
package com.brinonia.distribution.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.follow.adapter.CustomerSelectAdapter as CustomerAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.ServiceBean
import com.google.gson.Gson
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.adapter.OnItemClickListener
import app.media.ToastUtils

class CustomerListActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: CustomerAdapter? = null
    /**
     * The positions passed to onItemClick index into this list.
     */
    private val serviceList = ArrayList<ServiceBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_cunstomer_list, ToolbarMode.DEFAULT)
        setToolbarTitleAndRight("客服管理", true, "添加")
        setRightClickListener(this)
        layoutManager = LinearLayoutManager(activity)
        (findViewById<View>(R.id.rv_customer) as RecyclerView).layoutManager = layoutManager
    }

    /**
     * The first resume fills serviceList with 21 test entries; returning from
     * AddCustomerInfoActivity adds none.
     */
    override fun onResume() {
        super.onResume()
        // 测试数据
        for (index in serviceList.size..20) {
            val serviceBean = ServiceBean()
            // Example: index 5 gives "005" and index 12 gives "0012".
            serviceBean.serviceNumber = "00$index"
            serviceBean.serviceName = "小三$index"
            serviceBean.servicePhone = "12345678四$index"
            serviceList.add(serviceBean)
        }
        // The adapter is built only once with the same list.
        if (adapter == null) {
            adapter = CustomerAdapter(activity, serviceList)
            (findViewById<View>(R.id.rv_customer) as RecyclerView).adapter = adapter
            adapter!!.onItemClickListener = this
        }
    }

    /**
     * item 点击事件
     */
    override fun onItemClick(view: View, position: Int, data: Any?) {
        // The id of the clicked child view picks the action.
        when (view.id) {
            R.id.content -> {
            }
            R.id.iv_modify -> {
                val modifyIntent = Intent(activity, AddCustomerInfoActivity::class.java)
                val gson = Gson()
                // The "id" extra carries the whole entry as serialized by Gson, not only an id.
                modifyIntent.putExtra("id", gson.toJson(serviceList[position]))
                startActivity(modifyIntent)
            }
            R.id.right_menu_delete -> {
                // Delete only shows a toast and leaves the list unchanged.
                ToastUtils.showToast(R.drawable.ic_warn, "right_menu_delete")
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens the add screen with no extras.
            R.id.tv_toolbar_right -> {
                val customerIntent = Intent(activity, AddCustomerInfoActivity::class.java)
                startActivity(customerIntent)
            }
            else -> {
            }
        }
    }
}
