/*
 * Gives the recommend grid's first item both columns when the fragment's filter list exists but is
 * empty.
 */
package app.product.detail

import androidx.recyclerview.widget.GridLayoutManager

class ProductSpanSizeLookup(private val fragment: RecommendFragment) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        if (position == 0 && fragment.filter != null && fragment.filter?.list != null && fragment.filter?.list?.size == 0) {
            return 2
        }
        // Every other row takes one column.
        return 1
    }
}
