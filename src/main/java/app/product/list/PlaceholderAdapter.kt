package app.product.list

import app.adapter.BaseHeaderFooterAdapter

/**
 * A protected constructor on a final class leaves this adapter with no outside way to be built; it
 * passes a null context to the base.
 */
class PlaceholderAdapter protected constructor() : BaseHeaderFooterAdapter(null)
