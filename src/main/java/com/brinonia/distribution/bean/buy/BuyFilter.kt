/*
 * Describes one filter tag with its sub-tags, selection state and combined label.
 */
package com.brinonia.distribution.bean.buy

import android.text.TextUtils

class BuyFilter {

    //	是否为筛选标签
    var isIsClassify = false

    //	是否存在下级且可以组合
    var isIsCombination = false

    //	标签名称
    var name: String = ""

    var isSelect: Boolean = false

    //	下级标签列表/产品列表
    var list: List<BuyFilterSub> = emptyList()

    //	筛选标签组合名称；例如：【服装】【套装】
    var combinationStr: String = ""
        get() {
            // Empty or literal "null" reads back as "不限"; other values pass through.
            return if (TextUtils.isEmpty(field) || field == "null") "不限" else field
        }

}
