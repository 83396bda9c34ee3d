/*
 * Supplies a ViewPager with four fragments that are created once, when the adapter is constructed,
 * and then returned by position.
 */
package app.brand.ui

import androidx.fragment.app.Fragment

import app.classify.filter.ClassifyFilterFragment
import app.classify.filter.HomeFragment
import app.classify.filter.MineFragment
import app.classify.filter.ShoppingCartFragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BrandPagerAdapter(manager: FragmentManager):FragmentPagerAdapter(manager) {

    /**
     * getItem uses the position directly as an index into this list, so the page order is the
     * order of the add calls in init, and getCount follows the list size.
     */
    var fragments = mutableListOf<Fragment>()
    init {
        fragments.add(HomeFragment())
        fragments.add(ClassifyFilterFragment())
        fragments.add(ShoppingCartFragment())
        fragments.add(MineFragment())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
