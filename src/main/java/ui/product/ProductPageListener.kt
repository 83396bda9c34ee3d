package ui.product

import androidx.viewpager.widget.ViewPager
import app.classify.StateListener
import com.brinonia.distribution.activity.product.ProductDetailActivity

/**
 * Tells the page the detail pager moved to that it is shown, so its own tab bar marks it.
 */
class ProductPageListener(private val activity: ProductDetailActivity) : ViewPager.OnPageChangeListener {

    /**
     * Every page in mAdapter must implement StateListener, or this cast throws.
     */
    override fun onPageSelected(position: Int) {
        (activity.mAdapter.getItem(position) as StateListener).onLoaded()
    }

    /**
     * Scroll progress is not needed. Only the selected page matters.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
