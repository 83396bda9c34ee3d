package app.follow.ui

import app.follow.adapter.ProductAdapter

/**
 * Row click listener of the followed-product list; the adapter opens the product detail through
 * its fragment.
 */
internal class FollowProductItemListener(val fragment: FollowProductFragment) : ProductAdapter.ProductClickListener
