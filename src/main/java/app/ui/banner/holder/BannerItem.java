/*
 * Declares an empty interface with no methods or constants.
 */
package app.ui.banner.holder;

public interface BannerItem {
}
