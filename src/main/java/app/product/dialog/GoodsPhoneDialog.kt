/*
 * Shows a dialog built from the goods_fragment_phone_dialog_layou layout through BaseDialog,
 * adding nothing of its own.
 */
package app.product.dialog

import android.content.Context
import android.os.Bundle
import app.ui.BaseDialog
import com.brinonia.distribution.R

class GoodsPhoneDialog(mContext: Context) : BaseDialog(mContext, R.layout.goods_fragment_phone_dialog_layou) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
