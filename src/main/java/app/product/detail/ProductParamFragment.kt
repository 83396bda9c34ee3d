/*
 * Shows the product parameter page. bindDetail fills the rv_params list from the detail's product
 * values. The header's back, download and tab controls report through finishing the activity,
 * downloadListener and tabSelectedListener. The root view is inflated once and kept in rootView.
 */
package app.product.detail

import com.gyf.immersionbar.ImmersionBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.callback.IntCallback
import app.callback.ProductSpecTarget
import app.callback.VoidCallback
import app.classify.StateListener
import app.ui.ids.ViewIds
import app.immersion.BaseFragment
import app.product.list.ProductParamsAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import com.google.android.material.tabs.TabLayout

class ProductParamFragment : BaseFragment(), StateListener, ProductSpecTarget, View.OnClickListener {

    private lateinit var paramManager: LinearLayoutManager
    private var productValues: List<ProductDetail.DetailBean.ProductValuesBean>? = null
    private var paramAdapter: ProductParamsAdapter? = null
    var tabSelectedListener: IntCallback? = null
    var downloadListener: VoidCallback? = null
    var rootView : View? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_parameter
    }

    /**
     * Sets the status and navigation bar look through ImmersionBar; init applies the settings
     * chained above it.
     */
    override fun lazyLoad() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            keyboardEnable(true)
            statusBarColor(R.color.colorWhite)
            navigationBarDarkIcon(true, 0.2f)
            statusBarDarkFont(true, 0.2f)
            init()
        }
    }

    override fun onLoaded() {
        // Selecting tab 1 fires the listener added in onViewCreated, so tabSelectedListener
        // receives 1. If the layout has fewer than two tabs, getTabAt returns null and nothing
        // happens.
        requireView().findViewById<TabLayout>(ViewIds.tl_action)!!.getTabAt(1)?.select()
    }

    override fun onLoading() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> (activity as BaseActivity).finish()
            // Throws if downloadListener was not set before the download icon is tapped.
            R.id.iv_download -> downloadListener!!.invoke()
        }
    }

    /**
     * Needs the view to exist, because rv_params is found through requireView. A null
     * detail.detail or a null productValues list throws.
     */
    override fun bindDetail(detail: ProductDetail) {
        detail.detail!!.productValues.apply {
            productValues = this
        }
        paramManager = LinearLayoutManager(context)
        paramAdapter = ProductParamsAdapter(context!!, productValues!!)
        requireView().findViewById<RecyclerView>(ViewIds.rv_params)!!.run {
            layoutManager = paramManager
            adapter = paramAdapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the view kept from an earlier call instead of inflating a new one.
        if (rootView != null) return rootView!!
        rootView = inflater.inflate(R.layout.fragment_parameter, container, false)
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().run {
            // Both icons route to this fragment's onClick, which tells them apart by view id.
            findViewById<ImageView>(ViewIds.iv_back)!!.setOnClickListener(this@ProductParamFragment)
            findViewById<ImageView>(ViewIds.iv_download)!!.setOnClickListener(this@ProductParamFragment)
            findViewById<TabLayout>(ViewIds.tl_action)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Forwards the selected index; nothing happens while tabSelectedListener is
                    // null.
                    tabSelectedListener?.accept(tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
