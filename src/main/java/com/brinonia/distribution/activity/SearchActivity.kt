/*
 * Takes a search keyword, keeps a history of keywords, and passes the search to
 * ProductFilterActivity before closing itself. The history is stored as a JSON Set<String> under
 * the searchData/search keys through AppHolder, and Gson does every read and write. searchHistory
 * is reloaded from storage before each change, so changes apply to what was last saved and not
 * just to the copy in memory. renderHistory rebuilds the keyword tags from searchHistory. The
 * search button, the keyboard search action and each tag all start the same screen with the same
 * extras: params with "search" set, search_content and searchType.
 */
package com.brinonia.distribution.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.media.AppUtils
import com.brinonia.distribution.R
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.product.ProductFilterActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.AppHolder

// 搜索展示页
class SearchActivity : BaseActivity(), View.OnClickListener {

    // 搜索参数
    private var searchParams = HashMap<String, Any>()
    // 搜索历史
    private var searchHistory: MutableSet<String>? = mutableSetOf()
    // 搜索类型，随搜索参数一起传给筛选页
    private var searchType: String? = null

    // 搜索历史的序列化
    private val gson: Gson = Gson()

    // 返回、搜索和清空搜索历史
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_search_back -> finish()
            R.id.tv_search -> {

                // A blank keyword only shows a toast, so nothing is saved or launched.
                if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.et_search).text.toString())) {
                    showToast("请输入搜索关键字")
                    return
                }
                // The keyword is saved before leaving. finish() then triggers onPause, which saves
                // it again; because the history is a set, this second add changes nothing.
                saveSearchHistory()
                // searchParams is one map shared by all three search paths, so each search
                // overwrites the previous "search" value.
                searchParams["search"] = findViewById<EditText>(ViewIds.et_search).text.toString()
                val intent = Intent(activity, ProductFilterActivity::class.java)
                intent.putExtra("params", searchParams)
                intent.putExtra("search_content", findViewById<EditText>(ViewIds.et_search).text.toString())
                intent.putExtra("searchType", searchType)
                startActivity(intent)
                // Finishing here removes this page from the back stack, so pressing back on the
                // filter page does not return to it.
                finish()
            }
            R.id.iv_clean -> {
                // 清除搜索历史
                searchHistory = gson.fromJson(AppHolder.get("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
                // The set is cleared and then written back, so the stored value becomes an empty
                // JSON array.
                searchHistory?.clear()
                AppHolder.put("searchData", "search", gson.toJson(searchHistory))
                renderHistory()
            }
        }
    }

    // 把当前关键字加入本地搜索历史
    private fun saveSearchHistory(){
        val searchContent = findViewById<EditText>(ViewIds.et_search)
        if (TextUtils.isEmpty(searchContent.text.toString())) {
            return
        }
        // The stored set is read first, so the new keyword is added to the saved history and not
        // only to the in-memory copy.
        searchHistory = gson.fromJson(AppHolder.get("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
        // If nothing is stored (null) or the set is empty, a new LinkedHashSet is used, so add()
        // always has a set to add to.
        searchHistory = if (searchHistory == null || searchHistory!!.isEmpty()) LinkedHashSet() else searchHistory
        // Adding a keyword that is already present changes nothing. For example, [milk, tea] plus
        // "milk" stays [milk, tea].
        searchHistory?.add(searchContent.text.toString())
        AppHolder.put("searchData", "search", gson.toJson(searchHistory))

    }


    // 离开页面时保存搜索历史
    override fun onPause() {
        // Whatever is typed is kept even if the user leaves without searching; saveSearchHistory
        // skips empty text itself.
        saveSearchHistory()
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<ImageView>(ViewIds.iv_search_back).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_search).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.iv_clean).setOnClickListener(this)

        // 读取本地搜索历史并展示
        searchHistory = gson.fromJson(AppHolder.get("searchData", "search"), object : TypeToken<Set<String>>() {}.type)
        // The same null-or-empty handling as saveSearchHistory, so renderHistory starts from a set
        // that is not null.
        searchHistory = if (searchHistory == null || searchHistory!!.isEmpty()) LinkedHashSet() else searchHistory
        // renderHistory also installs the keyboard search listener, so it must run once during
        // creation.
        renderHistory()

    }

    // 展示搜索历史
    private fun renderHistory() {
        // Old tags are removed first; otherwise rendering again after the history is cleared would
        // add duplicate tags.
        findViewById<FlexboxLayout>(ViewIds.fl_history).removeAllViews()
        searchHistory?.let {
            for (keyword in searchHistory!!) {
                val flexText = TextView(activity)
                val tagParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                // Each tag gets 20dp of space above and to its left, so wrapped rows stay apart.
                tagParams.setMargins(AppUtils.dpToPx(20f), AppUtils.dpToPx(20f), 0, 0)
                flexText.text = keyword
                flexText.setBackgroundResource(R.drawable.shape_search_goods_box_raduis_30dp)
                flexText.gravity = Gravity.CENTER
                flexText.setTextColor(ContextCompat.getColor(activity, R.color.default_color))
                flexText.setPadding(AppUtils.dpToPx(20f), AppUtils.dpToPx(8f), AppUtils.dpToPx(20f), AppUtils.dpToPx(8f))
                flexText.layoutParams = tagParams
                findViewById<FlexboxLayout>(ViewIds.fl_history).addView(flexText)

                // Each tag's listener keeps its own keyword, so a tap searches that word and not
                // the EditText contents.
                flexText.setOnClickListener(HistoryTagClickListener(keyword,this))
            }


        }

        // Setting the listener again on each render replaces the earlier one, so only one is ever
        // active.
        findViewById<EditText>(ViewIds.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled; any other action returns false and keeps
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.et_search).text.toString())) {
                        showToast("请输入搜索关键字")
                        return false
                    }
                    saveSearchHistory()
                    searchParams["search"] = findViewById<EditText>(ViewIds.et_search).text.toString()
                    val intent = Intent(activity, ProductFilterActivity::class.java)
                    intent.putExtra("params", searchParams)
                    intent.putExtra("search_content", findViewById<EditText>(ViewIds.et_search).text.toString())
                    intent.putExtra("searchType", searchType)
                    startActivity(intent)
                    finish()
                    return true
                }
                return false
            }


        })
    }

    /**
     * Starts the search directly with the tag's keyword. It does not change the EditText or the
     * history.
     */
    private class HistoryTagClickListener(private val keyword: String,private var searchActivity: SearchActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            searchActivity!!.searchParams["search"] = keyword
            val intent = Intent(searchActivity!!.activity, ProductFilterActivity::class.java)
            intent.putExtra("params", searchActivity!!.searchParams)
            intent.putExtra("search_content", keyword)
            intent.putExtra("searchType", searchActivity!!.searchType)
            searchActivity!!.startActivity(intent)
            searchActivity!!.finish()
        }
    }
}
