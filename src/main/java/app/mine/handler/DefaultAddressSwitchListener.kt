/*
 * Copies the default-address switch into the address being edited as an int flag: checked sets
 * isDefault to 1, unchecked to 0.
 */
package app.mine.handler

import com.brinonia.distribution.activity.mine.AddAddressActivity
import com.suke.widget.SwitchButton

class DefaultAddressSwitchListener(private val activity: AddAddressActivity): SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        if (isChecked) {
            activity.receiverAddress.isDefault = 1
        } else {
            activity.receiverAddress.isDefault = 0
        }
    }
}
