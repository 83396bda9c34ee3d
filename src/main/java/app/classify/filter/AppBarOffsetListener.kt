/*
 * Singleton offset listener for an AppBarLayout that ignores every offset change it receives.
 */
package app.classify.filter

import com.google.android.material.appbar.AppBarLayout

object AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
    }
}
