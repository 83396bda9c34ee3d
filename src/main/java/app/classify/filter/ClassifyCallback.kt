/*
 * Handles the filter-options response for ClassifyFilterFragment. On code 200 with data, it fills
 * the fragment's filter titles, builds the lettered brand list, and then sets up the fragment's
 * lists. Any other code shows an error toast. The letters and brands are appended to the
 * fragment's existing lists, and setupRecyclerViews runs only after they are complete.
 */
package app.classify.filter

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import app.media.ToastUtils
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.classify.Brand
import com.brinonia.distribution.bean.classify.ClassifyData

/**
 * 查询
 * */
class ClassifyCallback(
    val page: ClassifyFilterFragment,
    src: BaseActivity,
    loadingDialog: LoadingDialogHelper
) : RequestSubscriber<RespMsg<*>>(src, loadingDialog) {
    override fun onNext(t: RespMsg<*>) {
        super.onNext(t)
        if (t.code == 200) {
            if (t.data != null) {
                // The title slots are fixed by index: slot 5 receives the brands in its brand
                // field, while the other slots take their sub-lists.
                page.filterTitles[0].listSub = (t.data as ClassifyData).type
                page.filterTitles[1].listSub = (t.data as ClassifyData).style
                page.filterTitles[2].listSub = (t.data as ClassifyData).space
                page.filterTitles[3].listSub = (t.data as ClassifyData).made
                page.filterTitles[4].listSub = (t.data as ClassifyData).color
                page.filterTitles[5].brand = (t.data as ClassifyData).brand
                page.filterTitles[6].listSub = (t.data as ClassifyData).price
                page.filterTitles[7].listSub = (t.data as ClassifyData).industry

                //处理品牌
                val sortMap = sortedMapOf<String, MutableList<Brand>?>()
                // sortMap is a sorted map, so letters come out in the natural String order of
                // firstLetter, and each letter keeps its brands in response order. For example,
                // brands with letters B, A, B give letters A, B and brands header A, second,
                // header B, first, third.
                for (brand in (t.data as ClassifyData).brand) {
                    var listBrands: MutableList<Brand>? = if (sortMap[brand.firstLetter] == null) {
                        ArrayList()
                    } else {
                        sortMap[brand.firstLetter]
                    }
                    listBrands?.add(brand)
                    sortMap.put(brand.firstLetter, listBrands)
                }
                for (stringMutableListEntry in sortMap.entries) {
                    if (!stringMutableListEntry.value!!.isEmpty()) {
                        page.letters.add(stringMutableListEntry.key)
                        page.brands.add(Brand(Brand.HEADER, stringMutableListEntry.key))
                        page.brands.addAll(stringMutableListEntry.value!!)
                    }
                }

                //初始化RecyclerView
                page.setupRecyclerViews()
            }
        } else {
            ToastUtils.showMessage(t, R.drawable.ic_toast_error)
        }
    }
}
