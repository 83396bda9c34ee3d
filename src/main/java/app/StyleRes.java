/*
 * Exposes the full-screen dialog style's resource ID as a constant.
 */
package app;

import com.brinonia.distribution.R;

/**
 * style resources R伪类
 */
public final class StyleRes {
    public static final int Dialog_FullScreen = R.style.Dialog_FullScreen;
}
