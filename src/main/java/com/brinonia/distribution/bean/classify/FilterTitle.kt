/*
 * One filter category, with FilterSub options in listSub and Brand options in brand; both lists
 * start as the shared immutable empty list.
 */
package com.brinonia.distribution.bean.classify

import java.util.Collections

class FilterTitle {
    var name: String = ""//分类名称
    var value: String = ""//关键字，用于判定选择的值
    var listSub: List<FilterSub> = Collections.emptyList()//子分类的列表
    var brand: List<Brand> = Collections.emptyList()//品牌的子分类列表
    var isSelect: Boolean = false//是否选择的标识，true:选择
}
