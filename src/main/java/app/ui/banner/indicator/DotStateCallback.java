/*
 * Declares an empty interface with no methods or constants.
 */
package app.ui.banner.indicator;

public interface DotStateCallback
{
}
