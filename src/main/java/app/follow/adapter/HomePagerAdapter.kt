/*
 * Supplies a fixed two-page pager: the followed-products page at position 0 and the
 * followed-brands page at position 1.
 */
package app.follow.adapter

import androidx.fragment.app.Fragment
import app.follow.ui.FollowBrandFragment
import app.follow.ui.FollowProductFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

public class HomePagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Both fragments are created once, when the adapter is built, so getItem returns the same
     * instances every time.
     */
    init {
        fragments.add(FollowProductFragment())
        fragments.add(FollowBrandFragment())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
