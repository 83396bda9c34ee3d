package app.product.list

import app.adapter.BaseHeaderFooterAdapter

/**
 * An abstract base with only a protected constructor, which passes a null context to the base.
 */
abstract class PlaceholderAdapter protected constructor() : BaseHeaderFooterAdapter(null)
