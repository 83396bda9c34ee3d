/*
 * Copies the default-logistics switch into the pending request as an int flag: checked sets
 * isDefault to 1, unchecked to 0.
 */
package app.mine.handler

import com.brinonia.distribution.activity.mine.AddLogisticsActivity
import com.suke.widget.SwitchButton

class DefaultLogisticsSwitchListener(private val activity: AddLogisticsActivity): SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        if (isChecked) {
            activity.requestInfo.setIsDefault(1)
        } else {
            activity.requestInfo.setIsDefault(0)
        }
    }
}
