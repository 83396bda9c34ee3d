package app.follow.ui

import app.follow.adapter.BrandAdapter

/**
 * Row click listener of the followed-brand list; the adapter opens the brand home through its
 * fragment.
 */
internal class FollowBrandClickListener(val fragment: FollowBrandFragment) : BrandAdapter.BrandClickListener
