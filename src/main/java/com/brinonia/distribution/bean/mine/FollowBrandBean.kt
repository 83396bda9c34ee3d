package com.brinonia.distribution.bean.mine

/**
 * One page of followed brands.
 */
class FollowBrandBean {
    /**
     * Starts empty, so a reply that has no list reads as no brands.
     */
    var list: List<BrandBean> = ArrayList()
}
