/*
 * STAND-IN for com.bigkoo:convenientbanner (ConvenientBanner 2.1.x): told the index of the page that was tapped.
 */
package com.bigkoo.convenientbanner.listener

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
