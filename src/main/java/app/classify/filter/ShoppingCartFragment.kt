package app.classify.filter

/** The cart page is imported under this name (BrandPagerAdapter); it is CartFragment. */
typealias ShoppingCartFragment = CartFragment
