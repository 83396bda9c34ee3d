/*
 * RelativeLayout that inflates the blank-state layout into itself when constructed and keeps its
 * image view and tip text view for callers to fill in.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResId;

public class BlankView extends RelativeLayout {

    public ImageView imageView;
    public TextView tipView;

    public BlankView(Context context){
        super(context);
        // Passing this as the root attaches the inflated views here, so the lookups below find
        // them.
        inflate(context, LayoutRes.layout_blank, this);
        imageView = findViewById(ResId.iv_bad_network);
        tipView = findViewById(ResId.tv_tip);
    }

}
