/*
 * When its owner is full screen, Back first moves the player view back to its pager page, then
 * closes the dialog.
 */
package app.product.list

import android.app.Dialog
import android.content.Context

class FullScreenDialog(val owner: MediaPagerAdapter, context: Context, theme: Int) : Dialog(context, theme) {
    override fun onBackPressed() {
        if (owner.fullScreen) {
            MediaPagerAdapter.exitFullScreen(owner)
        }
        super.onBackPressed()
    }
}
