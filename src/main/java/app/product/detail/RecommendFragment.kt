/*
 * Shows the recommend tab of the product screen. onViewCreated builds an empty-state view and a
 * two-column grid manager whose span lookup reads filter. It also hooks up the back icon and the
 * tab layout. Tab selections reach tabSelectedListener through RecommendTabListener. The root view
 * is inflated once and kept in rootView.
 */
package app.product.detail

import com.gyf.immersionbar.ImmersionBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.callback.IntCallback
import app.callback.ProductImageTarget
import app.classify.StateListener
import app.glide.ImageLoader
import app.ui.ids.ViewIds
import app.immersion.BaseFragment
import app.product.dialog.LoadMoreView
import app.product.list.PlaceholderAdapter
import app.ui.BlankView
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.Filter
import com.brinonia.distribution.bean.product.ProductDetail
import com.google.android.material.tabs.TabLayout

class RecommendFragment : BaseFragment(), StateListener, ProductImageTarget, View.OnClickListener {

    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var gridManage: GridLayoutManager
    lateinit var emptyView: BlankView
    lateinit var productGridAdapter: PlaceholderAdapter
    /**
     * Read by ProductSpanSizeLookup to decide whether the first grid item spans both columns.
     */
    var filter: Filter? = null
    var tabSelectedListener: IntCallback? = null
    var rootView : View? = null

    override fun lazyLoad() {
         ImmersionBar.with(this).run {
             statusBarDarkFont(true)
             keyboardEnable(true)
             navigationBarDarkIcon(true,0.2f)
             statusBarDarkFont(true,0.2f)
             statusBarColor(R.color.colorWhite)
             init()
         }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    /**
     * Selecting tab 2 fires RecommendTabListener, so tabSelectedListener receives 2 if it is set.
     */
    override fun onLoaded() {
        requireView().findViewById<TabLayout>(ViewIds.tl_action)!!.getTabAt(2)?.select()
    }

    override fun onLoading() {
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_back -> (activity as BaseActivity).finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the view kept from an earlier call instead of inflating a new one.
        if (rootView != null) return rootView!!
        rootView = inflater.inflate(R.layout.fragment_recommend,container,false)
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().run {
            LoadMoreView(this@RecommendFragment.context!!)
            // The empty-state view gets its tip text and placeholder image here and is kept in
            // emptyView.
            emptyView = BlankView(this@RecommendFragment.context).apply {
                tipView.text = "暂无相关产品哦~"
                ImageLoader.loadResource(imageView,R.drawable.ic_empty_product)
            }
            findViewById<ImageView>(ViewIds.iv_back)!!.setOnClickListener(this@RecommendFragment)
            // Two spans per row. ProductSpanSizeLookup widens only the first item, and only when
            // the filter list is empty.
            gridManage = GridLayoutManager(this@RecommendFragment.context, 2).apply {
                setSpanSizeLookup(ProductSpanSizeLookup(this@RecommendFragment))
            }
            findViewById<TabLayout>(ViewIds.tl_action)!!.addOnTabSelectedListener(RecommendTabListener(this@RecommendFragment))
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Detail data is not used by this fragment.
     */
    override fun bindDetail(detail: ProductDetail?) {}
}
