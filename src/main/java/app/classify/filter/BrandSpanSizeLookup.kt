/*
 * Sizes cells of the brand grid from the fragment's brand adapter. A brand item takes one span and
 * any other entry takes three. Every position takes three while no adapter is set.
 */
package app.classify.filter

import androidx.recyclerview.widget.GridLayoutManager
import com.brinonia.distribution.bean.classify.Brand

/**
 * 品牌条目占一格，字母标题占整行
 */
class BrandSpanSizeLookup(
    private val page: ClassifyFilterFragment
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val brandAdapter = page.brandAdapter

        return if (brandAdapter != null && brandAdapter.brands[position].viewType == Brand.ITEM) {
            1
        } else {
            3
        }
    }

}
