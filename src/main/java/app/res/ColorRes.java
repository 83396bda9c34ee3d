/*
 * Exposes the transparent color's resource ID as a plain constant.
 */
package app.res;

import com.brinonia.distribution.R;

/**
 * color resources R伪类
 */
public final class ColorRes {
    public static final int transparent = R.color.transparent;
}
