/*
 * STAND-IN for com.bigkoo:convenientbanner (ConvenientBanner 2.1.x): makes the holder of one banner page from
 * the view inflated from getLayoutId().
 */
package com.bigkoo.convenientbanner.holder

import android.view.View

interface CBViewHolderCreator {
    fun createHolder(itemView: View): Holder<*>
    fun getLayoutId(): Int
}
