/*
 * Scrolls the brand list to a clicked letter. The clicked view's position in rv_letter picks the
 * letter, the first brand with that letter gives the index, and rv_content scrolls there.
 */
package app.classify.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.brinonia.distribution.bean.classify.Brand

/**
 * 点击字母后滚动到对应品牌
 */
class LetterClickListener(private val page: ClassifyFilterFragment) : View.OnClickListener {

    private class ScrollToLetterRunnable(
        private val brandIndex: Int,
        private val letterClickListener: LetterClickListener,
        index: Int
    ) : Runnable {

        override fun run() {
            letterClickListener.page.requireView().findViewById<RecyclerView>(ViewIds.rv_content)
                .scrollToPosition(brandIndex)
        }
    }

    override fun onClick(v: View?) {
        val position = page.requireView().findViewById<RecyclerView>(ViewIds.rv_letter).getChildAdapterPosition(v!!)
        var i = 0
        // Position -1 means the view is not bound to an adapter item. In that case, or with no
        // brand adapter, the click does nothing.
        if (position != -1 && page.brandAdapter != null && page.brandAdapter!!.brands != null) {
            for (brand in page.brandAdapter!!.brands) {
                if (page.mLetterAdapter.letters[position] == brand.letter) {
                    // The scroll is posted to run later on the UI thread, and only the first match
                    // is used. For example, brand letters A, A, B and a click on B give index 2.
                    page.requireView().findViewById<RecyclerView>(ViewIds.rv_content).post(ScrollToLetterRunnable(i, this, position))
                    return
                }
                ++i
            }
        }
    }
}
