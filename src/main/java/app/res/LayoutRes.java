/*
 * Exposes the base activity, blank and loading layout resource IDs as plain int constants.
 */
package app.res;

import com.brinonia.distribution.R;

/**
 * layout resources R伪类
 */
public final class LayoutRes {
    public static final int activity_base = R.layout.activity_base;
    public static final int layout_blank = R.layout.layout_blank;
    public static final int layout_loading = R.layout.layout_loading;
}
