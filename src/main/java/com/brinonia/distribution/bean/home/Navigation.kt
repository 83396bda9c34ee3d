/*
 * Pairs an Android Drawable with a name; both start null.
 */
package com.brinonia.distribution.bean.home

import android.graphics.drawable.Drawable

class Navigation {
    var image: Drawable? = null
    var name: String? = null
}
