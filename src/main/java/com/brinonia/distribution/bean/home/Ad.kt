/*
 * Holds a list of main banner entries. Most of each entry's fields are untyped and nullable, next
 * to a picture URL string and a nested params object that holds two strings.
 */
package com.brinonia.distribution.bean.home

class Ad {


    /**
     * The type is non-null and the list starts empty, so callers can iterate it without a null
     * check.
     */
    var mainBanner: MutableList<MainBannerBean> = arrayListOf()

    class MainBannerBean {

        var groupName: Any? = null
        var list: Any? = null
        var params: paramsBaen? = null
        var picUri: Any? = null
        var picUrl: String? = null
        var product: Any? = null
        var scene: Any? = null
        var searchName: Any? = null
        var tag: Any? = null

        // Both strings start empty rather than null.
        class paramsBaen {
            var uri = ""
            var scene = ""
        }
    }
}
