/*
 * Supplies the pages of a full-size image viewer, one ImageView per URL in the list. Each page's
 * view is also its pager key, so isViewFromObject compares identities and destroyItem removes that
 * same view. A tap on any picture dismisses the popup window that hosts the pager; with no popup
 * window a tap does nothing.
 */
package app.brand.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.viewpager.widget.PagerAdapter
import app.glide.ImageLoader

/**
 * The image viewer's pages: one full-size picture per URL; tapping a picture closes the viewer.
 */
class ImagePagerAdapter(
    private val context: Context,
    private val popupWindow: PopupWindow?,
    private val images: List<String>
) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * The key returned by instantiateItem is the page view itself, so plain equality matches a
     * page to its view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        // Keeps the picture's aspect ratio when it is scaled to fill the page.
        imageView.adjustViewBounds = true
        ImageLoader.loadImage(imageView, images[position], ImageLoader.fullSizeOptions)
        imageView.setOnClickListener { popupWindow?.dismiss() }
        container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
