package com.brinonia.distribution.bean.mine

/**
 * One page of followed products.
 */
class FollowProductBean {
    /**
     * Starts empty, so a reply that has no list reads as no products.
     */
    var list: List<FavoriteProduct> = ArrayList()
}
