/*
 * Two string fields, searchName and typeId, each starting empty.
 */
package com.brinonia.distribution.bean.home

class TabClassify {

    var searchName = ""
    var typeId = ""
}
