/*
 * Runs a product search when the keyboard's search action is pressed in the brand search box: it
 * stores the trimmed keyword, resets to the default tab and first page, loads products and hides
 * the keyboard.
 */
package app.brand

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.ui.ids.ViewIds
import app.media.ToastUtils
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.brand.BrandHomeActivity

/**
 * 键盘Search监听
 */
internal class BrandSearchEditorListener constructor(
    private val brandActivity: BrandHomeActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            brandActivity.searchKeyword = brandActivity.findViewById<EditText>(ViewIds.brand_top_search_et).text.toString().trim()
            // A blank keyword only shows a warning toast; returning true consumes the action
            // without touching paging or the tab.
            if (brandActivity.searchKeyword.isNullOrBlank()) {
                ToastUtils.showIconToast(R.drawable.ic_toast_warm, "请输入您要搜索的产品")
                return true
            }
            // A new search always resets to the default tab and first page, and pages again.
            brandActivity.selectedTab = brandActivity.findViewById<TextView>(ViewIds.tv_brand_default)
            brandActivity.findViewById<TextView>(ViewIds.tv_brand_default).isSelected = true
            brandActivity.pageNumber = 1
            brandActivity.reachedEnd = false
            brandActivity.loadProducts(brandActivity.findViewById<TextView>(ViewIds.tv_brand_default))

            //关闭键盘
            val inputMethodManager = brandActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the search box's window token to close the soft keyboard once the search has
            // been sent.
            inputMethodManager.hideSoftInputFromWindow(brandActivity.findViewById<EditText>(ViewIds.brand_top_search_et).windowToken, 0)
            return true
        }
        return false
    }
}
