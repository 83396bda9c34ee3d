/*
 * Pairs a favorites entry's ids and date with its nested EdsProduct. Equality and hashCode cover
 * all six properties, including edsProduct, while toString is written by hand.
 */
package com.brinonia.distribution.bean.mine

data class FavoriteProduct(
    val addDate: String,
    val edsProduct: EdsProduct,
    val favoritesId: String,
    val isEffective: Int,
    val productId: String,
    val userId: String
) {
    // Debug text keeps the short "XX" label.
    override fun toString(): String =
        "XX(addDate=$addDate, edsProduct=$edsProduct, favoritesId=$favoritesId, " +
            "isEffective=$isEffective, productId=$productId, userId=$userId)"
}
