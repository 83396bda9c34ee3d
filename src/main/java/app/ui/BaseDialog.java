/*
 * AppCompatDialog that inflates the layout id given at construction when onCreate runs and keeps
 * the inflated root in contentView, which findViewById and setOnClickListenerById search. Since
 * contentView exists only after onCreate, those lookups need the dialog to be created or shown
 * first. Window changes go through a cached Window that is fetched on demand if onCreate hasn't
 * stored it yet, and onCreate makes the window background transparent so the layout's own
 * background shows.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.media.AppUtils;

public class BaseDialog extends AppCompatDialog {

    public View contentView;

    public int layoutId;

    public Context context;


    public void setSize(int width,int height){
        int screenHeight = AppUtils.getScreenHeight();
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height","dimen","android");
        int statusBarHeight = resources.getDimensionPixelSize(resId);
        // Fetching on demand lets the size be set before onCreate has cached the window.
        if(window == null){
            window = getWindow();
        }
        // The values go straight to Window.setLayout, so either pixel sizes or the LayoutParams
        // MATCH_PARENT and WRAP_CONTENT constants work.
        window.setLayout(width,height);
    }

    public Window window;

    public void setWindowGravity(int gravity){
        if(window == null){
            window = getWindow();
        }
        window.setGravity(gravity);
    }

    @Override
    public <T extends View> T findViewById(int resId){
        // Searches only the inflated layout; before onCreate contentView is null and this throws
        // NullPointerException.
        return contentView.findViewById(resId);
    }

    public BaseDialog(Context context, int layoutResId){
        // A theme of 0 lets AppCompatDialog take the default dialog theme from the context.
        this(context,layoutResId, 0);
    }

    public BaseDialog(Context context, int layoutResId, int dialogStyle){
        super(context,dialogStyle);
        this.context = context;
        this.layoutId = layoutResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(layoutId,null);
        setContentView(contentView);
        window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnClickListenerById(int id,View.OnClickListener listener){
        View view = contentView.findViewById(id);
        view.setOnClickListener(listener);
    }

}
