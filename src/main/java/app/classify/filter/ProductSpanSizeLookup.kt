/*
 * Sets grid span sizes for the home product list. View types 100004, 100002 and 100001 take the
 * whole spanCount; every other item, and any position when the adapter is null, takes one column.
 */
package app.classify.filter

import androidx.recyclerview.widget.GridLayoutManager

class ProductSpanSizeLookup(
    private val fragment: HomeFragment
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(i: Int): Int {
        // These item types fill the whole row
        return when (fragment.productAdapter?.getItemViewType(i)) {
            100004, 100002, 100001 ->
                fragment.gridLayoutManager!!.spanCount
            else ->
                1
        }
    }
}
