package ui.product

import android.widget.CompoundButton
import com.brinonia.distribution.activity.product.ProductFilterActivity

/**
 * 列表/网格切换: rebuilds the product list's adapter for the new state of the switch (checked = grid,
 * unchecked = list rows), keeping the products already loaded.
 */
class FilterCheckedListener(private val activity: ProductFilterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Also called when the switch is changed from code, not only by a tap.
        activity.setupAdapter()
    }
}
