/*
 * Shows the user's profile page. It inflates fragment_mine once and reuses that root view, caches
 * looked-up child views by id, and routes taps on the order and service rows to their screens.
 * onViewCreated wires the rows to onClick and fills the name, account and a role label from the
 * "login" group in AppHolder. The view cache is emptied when the view is destroyed, so lookups
 * after a recreate find the new views.
 */
package app.classify.filter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.classify.StateListener
import app.immersion.BaseFragment
import app.ui.ids.ViewIds
import app.media.ToastUtils
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddressSelectActivity
import com.brinonia.distribution.activity.mine.H5Activity
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity
import com.brinonia.distribution.activity.mine.MineFollowActivity
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.activity.mine.SettingActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap

class MineFragment : BaseFragment(), StateListener, View.OnClickListener {

    /**
     * Outlives onDestroyView, so a later onCreateView hands back this same view tree.
     */
    private var rootView: View? = null
    /**
     * Views keyed by resource id. The map is created on the first lookup and emptied by initData.
     */
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Layout id reported to BaseFragment; onCreateView inflates the same layout directly.
     */
    override fun getContentLayoutId(): Int = R.layout.fragment_mine

    override fun lazyLoad() {}

    override fun onLoading() {}

    override fun onLoaded() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse the root view once it has been inflated
        if (rootView != null) {
            return rootView!!
        }
        rootView = inflater.inflate(R.layout.fragment_mine, container, false)
        return rootView!!
    }

    // Looks up a view of the fragment's layout and caches it by id
    fun findCachedView(resID: Int): View? {
        val cache = cachedViews ?: HashMap<Int, View>().also { cachedViews = it }
        var view = cache[resID]
        if (view == null) {
            // A missing fragment view or id returns null without caching, so a later call looks
            // again.
            view = this.view?.findViewById<View>(resID) ?: return null
            cache[resID] = view
        }
        return view
    }

    override fun onClick(v: View?) {
        // Ids not listed below do nothing. A null v makes the !! throw.
        when (v!!.id) {
            // Order rows open OrderActivity with a status extra: ll_order_1 to ll_order_3 pass 1
            // to 3, and ll_order_4 passes 0.
            R.id.ll_order_1 -> {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("status", 1)
                startActivity(intent)
            }
            R.id.ll_order_2 -> {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("status", 2)
                startActivity(intent)
            }
            R.id.ll_order_3 -> {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("status", 3)
                startActivity(intent)
            }
            R.id.ll_order_4 -> {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("status", 0)
                startActivity(intent)
            }
            R.id.ll_service_1 ->
                startActivity(Intent(context, MineFollowActivity::class.java))
            // Rows 2 and 5 only show a warning toast saying the feature is not open yet.
            R.id.ll_service_2 ->
                ToastUtils.showToast(R.drawable.ic_toast_warm, "该功能暂未开放，敬请期待！")
            R.id.ll_service_3 ->
                startActivity(Intent(context, AddressSelectActivity::class.java))
            R.id.ll_service_4 ->
                startActivity(Intent(context, LogisticsSelectActivity::class.java))
            R.id.ll_service_5 ->
                ToastUtils.showToast(R.drawable.ic_toast_warm, "该功能暂未开放，敬请期待！")
            // Opens H5Activity with a fixed service-page url and empty params and name extras.
            R.id.ll_service_6 -> {
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra("url", "https://service.example/appweb/service.html")
                intent.putExtra("params", "")
                intent.putExtra("name", "")
                startActivity(intent)
            }
            R.id.iv_setting -> startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each cast assumes the id exists in fragment_mine; a null lookup makes the non-null cast
        // throw.
        val tvName = findCachedView(ViewIds.tv_name) as TextView
        val tvAccount = findCachedView(ViewIds.tv_account) as TextView
        (findCachedView(ViewIds.ll_order_1) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_order_2) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_order_3) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_order_4) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_1) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_2) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_3) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_4) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_5) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ll_service_6) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.iv_setting) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.civ_head) as CircleImageView).setOnClickListener(this)

        val account = AppHolder.get("login", "userAccount").toString()
        val name = AppHolder.get("login", "userName").toString()
        val userType = AppHolder.getInt("login", "userType")
        AppHolder.get("login", "parentId")
        val vipUser = AppHolder.get("login", "vipUser")

        // Both labels are shown with fixed name and account captions in front.
        tvName.text = "名称：$name"
        tvAccount.text = "账号：$account"

        // Role label: userType 4 shows the channel-dealer text; userType 1 with vipUser "1" shows
        // the black-card text, and with "0" the dealer text. Any other combination leaves
        // tv_dealer as laid out.
        if (userType == 4) {
            val tvDealer = findCachedView(ViewIds.tv_dealer) as TextView
            tvDealer.text = "渠道商"
        }
        if (userType == 1 && vipUser == "1") {
            val tvDealer = findCachedView(ViewIds.tv_dealer) as TextView
            tvDealer.text = "黑卡"
        }
        if (userType == 1 && vipUser == "0") {
            val tvDealer = findCachedView(ViewIds.tv_dealer) as TextView
            tvDealer.text = "经销商"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initData()
    }

    /**
     * Only empties the view cache; rootView is kept.
     */
    override fun initData() {
        cachedViews?.clear()
    }
}
