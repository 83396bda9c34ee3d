/*
 * Keeps the two media indicator labels in step with the pager. Page 0 highlights the video label;
 * any other page highlights the image label. The highlight moves by swapping text colour and
 * background between the two TextViews.
 */
package app.product.detail

import android.graphics.Color
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.ids.ViewIds
import com.brinonia.distribution.R

class MediaPageListener(private val fragment: ProductDetailFragment) : ViewPager.OnPageChangeListener {

    /**
     * Only whether position is 0 matters. Moving from position 1 to 3, for example, changes
     * nothing visible.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            fragment.requireView().findViewById<TextView>(ViewIds.tv_indicator_video)!!.run {
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.btn_fill_orange)
            }
            fragment.requireView().findViewById<TextView>(ViewIds.tv_indicator_image)!!.run {
                setTextColor(Color.BLACK)
                setBackgroundResource(R.drawable.shape_white_border)
            }
        } else {
            fragment.requireView().findViewById<TextView>(ViewIds.tv_indicator_video)!!.run {
                setTextColor(Color.BLACK)
                setBackgroundResource(R.drawable.shape_white_border)
            }
            fragment.requireView().findViewById<TextView>(ViewIds.tv_indicator_image)!!.run {
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.btn_fill_orange)
            }
        }
    }

    /**
     * Scroll state and offsets are not used, so the indicators change only once a page is
     * selected.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }
}
