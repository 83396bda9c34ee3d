/*
 * Exposes three drawable resource IDs (the back icon, the placeholder and img_tx_nor) as
 * constants.
 */
package app.res;

import com.brinonia.distribution.R;

/**
 * drawable resources R伪类
 */
public final class DrawableRes {
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_placeholder = R.drawable.ic_placeholder;
    public static final int img_tx_nor = R.drawable.img_tx_nor;
}
