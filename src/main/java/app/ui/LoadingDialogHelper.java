/*
 * Loading overlay built on a full-screen BaseDialog. As a Consumer of Disposable it can be passed
 * to an RxJava subscription callback, which shows the dialog; dismissLoading hides it again.
 */
package app.ui;

import android.content.Context;

import app.res.LayoutRes;
import app.StyleRes;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoadingDialogHelper implements Consumer<Disposable> {

    public BaseDialog dialog;


    public LoadingDialogHelper(Context context) {
        dialog = new BaseDialog(context, LayoutRes.layout_loading, StyleRes.Dialog_FullScreen);
    }

    @Override
    public void accept(Disposable event) {
         if (dialog != null) {
             dialog.show();
             // Made cancelable after showing, so the back key can close the loading dialog.
             dialog.setCancelable(true);
         }
    }

    public void dismissLoading(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
