/*
 * Hosts each subclass layout inside a shared base layout, sets up its toolbar and a disabled
 * swipe-refresh view, and runs common helpers across the activity lifecycle. onCreate sets the
 * activity and context fields, creates the loading dialog, installs a crash handler, registers a
 * local install-broadcast receiver and makes the status bar transparent. A subclass then calls
 * initLayout with its layout and a ToolbarMode. The toolbar and click-listener setters read views
 * that initLayout looks up, so they only work after it has run. onPause pauses Glide and clears
 * the dialog, refresh state and disposables, onResume resumes Glide, and onDestroy unregisters the
 * receiver.
 */
package app.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.media.DisposableManager;
import app.media.AppUtils;
import app.imageviewer.ImageViewer;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.res.ResId;
import app.base2.CrashHandler;
import app.ui.LoadingDialogHelper;
import k.b.a.receiver.InstallReceiver;

/**
 * BaseActivity 父类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Self-reference set in onCreate and cleared in onDestroy; the toast, Glide and status-bar
     * helpers read it, so they must not run after onDestroy.
     */
    public BaseActivity activity;
    /**
     * Same object as activity, but onDestroy does not clear it.
     */
    public BaseActivity mContext;
    //跟布局
    public FrameLayout contentLayout = null;
    //刷新控件
    public SwipeRefreshLayout refreshLayout = null;
    //Toolbar
    public Toolbar toolbar = null;
    /**
     * Comes from DisposableManager's getInstance in the field initializer; onPause calls
     * disposeAll on it.
     */
    public DisposableManager disposableManager = DisposableManager.Companion.getInstance();
    /**
     * Last toast shown, kept so the next showToast call can cancel it first.
     */
    public Toast toast;
    public LoadingDialogHelper loadingDialog;
    /**
     * Alias of loadingDialog, given the same instance in onCreate; onDestroy nulls only
     * loadingDialog.
     */
    public LoadingDialogHelper dialog;
    public InstallReceiver installReceiver; //安装广播接收器
    public IntentFilter intentFilter; //安装广播过滤器

    /**
     * Mode from the last initLayout call; the block after the switch checks it to decide whether
     * the toolbar views exist.
     */
    public ToolbarMode mode;

    public TextView titleView;
    public TextView rightView;

    /**
     * 加载布局
     *
     * @param layoutId 布局ID
     * @param mode     Activity加载模式
     */
    public void initLayout(int layoutId, ToolbarMode mode) {
        // Each mode first sets activity_base as the content view and then inflates layoutId into
        // fl_main with attachToRoot true, so the subclass layout becomes a child of that frame and
        // not the whole content view.
        this.mode = mode;
        switch (mode) {
            case DEFAULT:
                setContentView(LayoutRes.activity_base);
                contentLayout = findViewById(ResId.fl_main);
                LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
                break;
            // ButterKnife.bind must come after the inflation so that the views it looks up already
            // exist.
            case BKF:
                setContentView(LayoutRes.activity_base);
                contentLayout = findViewById(ResId.fl_main);
                LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
                //注册黄油刀依赖绑定
                ButterKnife.bind(this);
                break;
            // The child count of fl_main is read before and after inflating, so the difference is
            // the number of views the layout added; for example, a frame with 0 children that
            // gains 1 gives childrenAdded 1, and the binding is built from the child at index 0.
            case DBING: {
                setContentView(LayoutRes.activity_base);
                contentLayout = findViewById(ResId.fl_main);
                LayoutInflater inflater = LayoutInflater.from(this);
                ViewGroup parent = contentLayout;
                DataBindingComponent component = DataBindingUtil.getDefaultComponent();
                boolean useChildren = parent != null;
                int startChildren = useChildren ? parent.getChildCount() : 0;
                View view = inflater.inflate(layoutId, parent, true);
                // contentLayout is null when fl_main is not found; inflate then returns the
                // inflated root, which is bound directly.
                if (!useChildren) {
                    DataBindingUtil.bind(view, component);
                    break;
                }
                int endChildren = parent.getChildCount();
                int childrenAdded = endChildren - startChildren;
                if (childrenAdded == 1) {
                    DataBindingUtil.bind(parent.getChildAt(endChildren - 1), component);
                    break;
                }
                View[] children = new View[childrenAdded];
                for (int index = 0; index < childrenAdded; index++) {
                    children[index] = parent.getChildAt(index + startChildren);
                }
                break;
            }
            default:
                setContentView(layoutId);
                break;
        }
        //绑定
        if (this.mode == ToolbarMode.DBING || this.mode == ToolbarMode.BKF || this.mode == ToolbarMode.DEFAULT) {
            // These ids must exist in activity_base, because refreshLayout and toolbar are
            // dereferenced right away; refresh starts disabled, and the navigation click finishes
            // the activity until setNavigationClickListener replaces it.
            refreshLayout = findViewById(ResId.srl_main);
            toolbar = findViewById(ResId.toolbar);
            titleView = findViewById(ResId.tv_toolbar_title);
            rightView = findViewById(ResId.tv_toolbar_right);
            refreshLayout.setEnabled(false);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    /**
     * rightView is only set by initLayout, so this must be called after it.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    //启动下一个Activity并关闭本当前Activity
    public void openNextActivity() {
        // NEW_TASK together with CLEAR_TASK clears the existing task, which is what closes this
        // activity and the others in its task.
        Intent intent = new Intent();
        intent.setClass(this, FinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //设置状态栏透明
    public void setStatusBarTransparent() {
        //获取窗口
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.transparent));
        // LIGHT_STATUS_BAR asks for dark status-bar icons so they stay visible over the
        // transparent bar; it replaces any other system UI visibility flags. Reads activity, so it
        // needs onCreate to have set that field first.
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Activity回调 （请求权限后进入）
     *
     * @param requestCode 权限码
     * @param resultCode  结果码
     * @param data        结果意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled; from API 26 upward the install proceeds once
        // canRequestPackageInstalls reports the permission, and below API 26 nothing happens here.
        if (10001 == requestCode) {
            //判断版本是否在8.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                AppUtils.installApk(activity, "");  //App安装到手机
            }
        }
    }

    public void showToast(String msg) {
        // Cancelling the previous toast keeps rapid calls from queueing up, so only the newest
        // message shows.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as the String overload, but msg is a string resource id.
     */
    public void showToast(int msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity must be assigned before the receiver and setStatusBarTransparent, which both
        // use it; the default uncaught-exception handler is replaced for the whole process each
        // time a subclass is created.
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        loadingDialog = new LoadingDialogHelper(activity);
        dialog = loadingDialog;
        //捕获未处理的异常
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        //接收安装广播
        intentFilter = new IntentFilter();
        // The action is prefixed with the package name; because LocalBroadcastManager is used,
        // only broadcasts sent through it inside this process reach the receiver.
        intentFilter.addAction(getPackageName() + ".INSTALL_BROADCAST");
        installReceiver = new InstallReceiver(activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(installReceiver, intentFilter);
        setStatusBarTransparent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance from onCreate; this runs before activity is nulled, because the
        // lookup uses it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(installReceiver);
        loadingDialog = null;
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide.with(activity) ties the requests to this activity, so they stay paused while it is
        // in the background until onResume.
        Glide.with(activity).pauseRequests();
        // Dismisses the dialog only if it is showing.
        if (loadingDialog != null) {
            Dialog dialog = loadingDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
        }
        // refreshLayout stays null unless initLayout has run.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        }
        // Disposes everything the manager tracks whenever this screen pauses, so work subscribed
        // there does not keep running in the background.
        disposableManager.disposeAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The image viewer's save waits for this answer.
        if (requestCode == 10002) ImageViewer.INSTANCE.onPermissionResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(activity).resumeRequests();
    }

    public void setToolbarTitle(String title, boolean isShowBack) {
        // Does nothing until initLayout has found a toolbar; isShowBack false removes the
        // navigation icon and true sets ic_back.
        if (toolbar == null) return;
        titleView.setText(title);
        if (!isShowBack) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(DrawableRes.ic_back);
        }
    }

    public void setToolbarTitleAndRight(String title, boolean isShowBack, String right) {
        if (toolbar == null) return;
        titleView.setText(title);
        // Makes the right text visible; nothing in this class hides it again.
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(right);
        if (!isShowBack) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(DrawableRes.ic_back);
        }
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        // Unlike the title setters there is no null check, so initLayout must have found a
        // toolbar; this replaces the finish listener that initLayout set.
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Picks how initLayout inflates: BKF adds ButterKnife binding, DBING adds data binding and
     * DEFAULT only inflates; all three use the base layout with the toolbar.
     */
    public enum ToolbarMode {
        BKF, DBING, DEFAULT
    }
}
