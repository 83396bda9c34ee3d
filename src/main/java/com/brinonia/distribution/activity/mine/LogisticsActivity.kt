/*
 * Shows a screen with a vertical list of logistics entries and a footer row. onCreate must run
 * first: it sets the layout and toolbar, gives the recycler view its layout manager and inflates
 * the footer. Each onResume then pads the shared list with blank LogisticsBean items, and on the
 * first resume it creates the adapter and passes it the click listener and the footer.
 */
package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import app.base.BaseActivity
import app.adapter.OnItemClickListener
import kotlinx.android.synthetic.main.activity_logistics.*
import app.follow.adapter.LogisticsAdapter

class LogisticsActivity : BaseActivity(), OnItemClickListener {
    /**
     * Stays null until the first onResume, which is how later resumes know to skip adapter setup.
     */
    private var adapter: LogisticsAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Starts empty, so on the first resume the range 0..49 adds 50 blank beans; on any later
     * resume the size is 50 and the range 50..49 is empty.
     */
    private var logisticsList: MutableList<LogisticsBean>? = mutableListOf()
    private var footerView: View? = null
    override fun onItemClick(view: View, position: Int, data: Any?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_logistics, BaseActivity.ToolbarMode.DEFAULT)
        setToolbarTitle("物流公司管理", true)
        layoutManager = LinearLayoutManager(mContext)
        //获取设置的recyclerview对像
        rv_logistics.layoutManager = layoutManager
        // Inflated with no parent and not attached; onResume hands it to the adapter as the
        // footer.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_foot, null, false)
    }

    override fun onResume() {
        super.onResume()

        // The list is filled up to 50 empty LogisticsBean entries, so a later resume adds none.
        for (i in logisticsList!!.size..49) {
            val logisticsBean = LogisticsBean()
            logisticsList!!.add(logisticsBean)
        }
        // The adapter is created once and keeps the same list.
        if (adapter == null) {
            adapter = LogisticsAdapter(mContext, logisticsList!!)
            rv_logistics.adapter = adapter
            adapter!!.onItemClickListener = this
            adapter!!.setFooterView(footerView)
        }
    }


}
