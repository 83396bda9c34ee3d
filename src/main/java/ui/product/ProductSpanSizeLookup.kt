package ui.product

import androidx.recyclerview.widget.GridLayoutManager
import com.brinonia.distribution.activity.product.ProductFilterActivity

/**
 * 网格列表: the empty view, header and footer (load more) fill the whole row, products take one column.
 */
class ProductSpanSizeLookup(private val activity: ProductFilterActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // These three view types take all spanCount columns, and every other type takes one. A
        // null gridAdapter gives 1.
        return when (activity.gridAdapter?.getItemViewType(position)) {
            100004, 100002, 100001 -> activity.gridManager.spanCount
            else -> 1
        }
    }
}
