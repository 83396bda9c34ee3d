/*
 * Empty interface; DotIndicator implements it and types its listener field with it.
 */
package app.ui.banner.indicator;

public interface OnDotClickListener {
}
