/*
 * Pages through banner ads in a ViewPager and makes them loop by reporting far more pages than
 * banners, then mapping each page back to a banner with a modulo. instantiateItem inflates and
 * sizes an image page, loads its picture, sends taps to BannerRouter and adds the page to both the
 * container and views; destroyItem removes it from both. The page view itself is the key object,
 * so isViewFromObject compares by identity.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.glide.ImageLoader
import app.media.AppUtils
import app.util.BannerRouter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.Ad
import kotlinx.android.synthetic.main.item_home_ad_dialog.view.*

class BannerAdapter(mList: List<Ad.MainBannerBean>, mContext: Context) : PagerAdapter() {

    val banners: List<Ad.MainBannerBean> = mList
    val context: Context = mContext
    var views: ArrayList<View> = ArrayList()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        views.remove(`object`)
    }

    override fun getCount(): Int {
        // With exactly one banner the count stays 1, so it cannot be swiped round; otherwise 3
        // banners give 60000 pages, and an empty list gives 0.
        return if (banners.size != 1) {
            banners.size * 20000
        } else {
            banners.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Maps any page back to its banner: with 3 banners, position 7 gives index 1.
        val index = position % banners.size
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_home_ad_dialog, container, false)
        val layoutParams = view.iv_activity_pic.layoutParams
        // Sizes the image to 85% of screen width and 80% of screen height, e.g. 918 px wide on a
        // 1080 px screen.
        layoutParams.width = (AppUtils.getScreenWidth() * 0.85).toInt()
        layoutParams.height = (AppUtils.getScreenHeight() * 0.8).toInt()
        view.iv_activity_pic.layoutParams = layoutParams

        ImageLoader.loadImage(
            view.iv_activity_pic, banners[index].picUri,
            ImageLoader.defaultOptions
        )
        view.iv_activity_pic.setOnClickListener {
            BannerRouter.navigate(context, banners[index])
        }
        view.iv_activity_pic.postInvalidate()
        // Every instantiated view is added to views until destroyItem removes it again.
        views.add(view)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
