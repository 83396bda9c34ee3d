/*
 * STAND-IN for com.bigkoo:convenientbanner (ConvenientBanner 2.1.x, AndroidX), which no registry serves here.
 * Holder: the page view holder a CBViewHolderCreator makes; the banner calls updateUI with the page's item.
 */
package com.bigkoo.convenientbanner.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Holder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun updateUI(data: T)
}
