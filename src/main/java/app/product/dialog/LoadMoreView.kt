/*
 * A loading footer view with three states: a spinner with the load-more text, a spinner-free
 * finished text, or any custom tip. Callers switch states by calling the show methods; each one
 * sets both the spinner visibility and the text.
 */
package app.product.dialog

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.brinonia.distribution.R

class LoadMoreView(context: Context) : RelativeLayout(context) {

    var pb_loading: ProgressBar
    var tv_loading_text: TextView
    var mContext = context



    init {
        // Inflation must come before the lookups below, because the ProgressBar and TextView exist
        // only once layout_loading_more is attached to this view.
        inflate(mContext, R.layout.layout_loading_more, this)
        pb_loading = findViewById<View>(R.id.pb_loading) as ProgressBar
        tv_loading_text = findViewById<View>(R.id.tv_loading_text) as TextView
    }
    fun showTip(tip: String) {
        pb_loading.visibility = View.GONE
        tv_loading_text.text = tip
    }

    fun showLoading() {
        pb_loading.visibility = View.VISIBLE
        tv_loading_text.text = mContext.getString(R.string.load_more)
    }

    fun showLoadComplete() {
        pb_loading.visibility = View.GONE
        tv_loading_text.text = mContext.getString(R.string.load_complete)
    }

}
