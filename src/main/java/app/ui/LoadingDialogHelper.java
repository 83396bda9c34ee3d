package app.ui;

import android.content.Context;

import app.res.LayoutRes;
import app.StyleRes;

public class LoadingDialogHelper implements m.a.p.b {

    public BaseDialog dialog;


    public LoadingDialogHelper(Context context) {
        dialog = new BaseDialog(context, LayoutRes.layout_loading, StyleRes.Dialog_FullScreen);
    }

    @Override
    public void a(Object obj) {
        s.a.c event = (s.a.c) obj;
         if (dialog != null) {
             dialog.show();
             dialog.setCancelable(true);
         }
    }

    public void dismissLoading(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
