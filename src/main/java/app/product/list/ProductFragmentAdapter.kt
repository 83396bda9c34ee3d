/*
 * Feeds a prebuilt list of fragments to a ViewPager through FragmentPagerAdapter. It returns the
 * fragment at each page index and uses the list size as the page count.
 */
package app.product.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ProductFragmentAdapter(
    manager: FragmentManager,
    private val fragments: MutableList<Fragment>
) : FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
