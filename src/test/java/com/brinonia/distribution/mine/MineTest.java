/*
 * Covers the profile fragment and the settings, system-settings, about, web-page, coupon,
 * account-info and customer screens. Some tests write the session straight into the "login"
 * preferences; others log in against the backend and then check its state, for example the
 * sessions removed on logout. Navigation is checked through the intents that clicks start and
 * their extras. Toasts are checked through the ToastUtils singleton, which is cleared before any
 * click whose toast is asserted. Dialogs are reached through ShadowDialog.getLatestDialog right
 * after the click that opens them.
 */
package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.index.LoginActivity;
import com.brinonia.distribution.activity.mine.AboutActivity;
import com.brinonia.distribution.activity.mine.AccountInfoActivity;
import com.brinonia.distribution.activity.mine.AddCustomerInfoActivity;
import com.brinonia.distribution.activity.mine.AddressSelectActivity;
import com.brinonia.distribution.activity.mine.AliPayInfoActivity;
import com.brinonia.distribution.activity.mine.CouponActivity;
import com.brinonia.distribution.activity.mine.CustomerListActivity;
import com.brinonia.distribution.activity.mine.H5Activity;
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity;
import com.brinonia.distribution.activity.mine.MineFollowActivity;
import com.brinonia.distribution.activity.mine.OrderActivity;
import com.brinonia.distribution.activity.mine.SettingActivity;
import com.brinonia.distribution.activity.mine.SysSettingActivity;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.classify.filter.MineFragment;
import app.follow.adapter.CouponAdapter;
import app.media.ToastUtils;

/** J25-J32: profile, settings, system settings, about, H5, coupons, account info and customers. */
public class MineTest extends AppTest {

    /**
     * Returns the application's preference file of the given name, which the test and the screens
     * share.
     */
    private static SharedPreferences prefs(String group) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    /**
     * Lays the list out and collects the tv_hit text of each attached child. Children without that
     * view are skipped, and only rows that were laid out are counted, not the whole adapter.
     */
    private static List<String> couponRows(RecyclerView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView hint = list.getChildAt(i).findViewById(R.id.tv_hit);
            if (hint != null) rows.add(hint.getText().toString());
        }
        return rows;
    }

    @Test
    public void profileShowsTheSessionAndOpensItsEntries() {
        // The session goes straight into the "login" preferences with no backend call. apply
        // updates the in-memory values at once, so the fragment sees them.
        prefs("login").edit().putString("userAccount", "vip01").putString("userName", "木语家居").putInt("userType", 1)
                .putString("vipUser", "1").putString("parentId", "U0").apply();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the checks that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        assertEquals("名称：木语家居", text(host, R.id.tv_name));
        assertEquals("账号：vip01", text(host, R.id.tv_account));
        assertEquals("黑卡", text(host, R.id.tv_dealer));

        // Each pair is a button id and the status extra it must send; the last button sends 0.
        int[][] orders = {{R.id.ll_order_1, 1}, {R.id.ll_order_2, 2}, {R.id.ll_order_3, 3}, {R.id.ll_order_4, 0}};
        for (int[] order : orders) {
            host.findViewById(order[0]).performClick();
            assertEquals(order[1], opened(host, OrderActivity.class).getIntExtra("status", -1));
        }
        host.findViewById(R.id.ll_service_1).performClick();
        opened(host, MineFollowActivity.class);
        host.findViewById(R.id.ll_service_3).performClick();
        opened(host, AddressSelectActivity.class);
        host.findViewById(R.id.ll_service_4).performClick();
        opened(host, LogisticsSelectActivity.class);
        host.findViewById(R.id.ll_service_6).performClick();
        assertEquals("https://service.example/appweb/service.html", opened(host, H5Activity.class).getStringExtra("url"));
        host.findViewById(R.id.iv_setting).performClick();
        opened(host, SettingActivity.class);
        // These two entries are not available yet: each must toast and start no activity.
        for (int closed : new int[]{R.id.ll_service_2, R.id.ll_service_5}) {
            ToastUtils.INSTANCE.setMessage(null);
            host.findViewById(closed).performClick();
            assertEquals("该功能暂未开放，敬请期待！", ToastUtils.INSTANCE.getMessage());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void settingsClearsTheCacheLogsOutAndOpensTheLinks() throws Exception {
        login("dealer01", "dealer123");
        // Writes 8192 bytes into the cache directory, so the shown cache size is not empty.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[8192]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(text(settings, R.id.tv_cache).isEmpty());
        settings.findViewById(R.id.rl_clean_cache).performClick();
        Dialog clean = ShadowDialog.getLatestDialog();
        ToastUtils.INSTANCE.setMessage(null);
        // Confirming must delete the file, show the cleared size, toast and close the dialog.
        clean.findViewById(R.id.btn_sure).performClick();
        assertFalse(cached.exists());
        assertEquals("0M", text(settings, R.id.tv_cache));
        assertEquals("清除缓存成功", ToastUtils.INSTANCE.getMessage());
        assertFalse(clean.isShowing());

        settings.findViewById(R.id.rl_sys_service).performClick();
        assertEquals("https://privacy.store.example/agreement.html", opened(settings, H5Activity.class).getStringExtra("url"));
        settings.findViewById(R.id.rl_sys_privacy).performClick();
        assertEquals("https://privacy.store.example/privacy.html", opened(settings, H5Activity.class).getStringExtra("url"));
        settings.findViewById(R.id.rl_sys_setting).performClick();
        opened(settings, SysSettingActivity.class);
        settings.findViewById(R.id.rl_about).performClick();
        opened(settings, AboutActivity.class);

        String token = prefs("login").getString("token", "");
        // The token from the login preferences must be a live session in the backend before
        // logout.
        assertTrue(backend.state.getAsJsonObject("sessions").has(token));
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        logout.findViewById(R.id.btn_sure).performClick();
        // The default "-" makes the wait end only when the token has been stored as an empty
        // string; a removed key would keep it waiting.
        waitFor(() -> prefs("login").getString("token", "-").isEmpty());
        assertFalse(backend.state.getAsJsonObject("sessions").has(token));
        assertEquals("退出登录成功", ToastUtils.INSTANCE.getMessage());
        Intent login = opened(settings, LoginActivity.class);
        // CLEAR_TASK is set, so the login screen replaces the whole task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(logout.isShowing());
    }

    @Test
    public void systemSettingsShowsThePermissionStatesAndOpensTheSystemPages() {
        ActivityController<SysSettingActivity> controller = Robolectric.buildActivity(SysSettingActivity.class).setup();
        SysSettingActivity sys = controller.get();
        assertEquals("相机未授权", text(sys, R.id.tv_camera_tip));
        assertEquals("授权", text(sys, R.id.tv_camera));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The labels change after the grant plus a resume, so the screen reads the permission
        // state again on resume.
        controller.pause().resume();
        assertEquals("相机已授权", text(sys, R.id.tv_camera_tip));
        assertEquals("设置", text(sys, R.id.tv_camera));
        assertEquals("位置信息未授权", text(sys, R.id.tv_location_tip));

        sys.findViewById(R.id.tv_camera).performClick();
        Intent details = shadowOf(sys).getNextStartedActivity();
        // The camera button opens the app's details page, addressed by a package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.brinonia.distribution", details.getDataString());
        sys.findViewById(R.id.tv_notification).performClick();
        Intent notifications = shadowOf(sys).getNextStartedActivity();
        // The notification page is named by its action string, with the package passed as an
        // extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.getAction());
        assertEquals("com.brinonia.distribution", notifications.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void aboutShowsItsText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", about.titleView.getText().toString());
        assertEquals("Demo2.0分销\tv1.0.8", text(about, R.id.tv_version_code));
    }

    @Test
    public void h5LoadsItsUrlAndOpensTheShopappLinks() {
        String url = "https://privacy.store.example/privacy.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", url);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView web = h5.findViewById(R.id.wv_h5);
        // The URL from the extra is the one the WebView loaded.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client's title callback directly must put the page title in the
        // screen's title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", h5.titleView.getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // App-scheme links are handled by the app, which returns true and starts the matching
        // screen with the product id.
        assertTrue(client.shouldOverrideUrlLoading(web, "shopapp://app.shop.example/product/detail?productId=P1001"));
        assertEquals("P1001", opened(h5, ProductDetailActivity.class).getStringExtra("product_id"));
        // The return value is not checked here; only the HomeActivity intent and its fragment
        // extra are.
        client.shouldOverrideUrlLoading(web, "shopapp://app.shop.example/MyHome");
        assertEquals("homeFragment", opened(h5, HomeActivity.class).getStringExtra("showFragmentType"));
        client.shouldOverrideUrlLoading(web, "shopapp://app.shop.example/cart");
        assertEquals("purchaseFragment", opened(h5, HomeActivity.class).getStringExtra("showFragmentType"));
        // An ordinary link loads in the page; an app link to no known screen opens nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://privacy.store.example/agreement.html"));
        // An unknown app-scheme path is still handled, returning true, but starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "shopapp://app.shop.example/unknown"));
        assertNull(shadowOf(h5).getNextStartedActivity());
    }

    @Test
    public void couponsListTheStandInsCouponsPerTab() throws Exception {
        login("dealer01", "dealer123");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        // Each tab shows its own coupons, and coming back to the first tab shows its two coupons
        // again.
        waitFor(() -> couponRows(list).equals(Arrays.asList("满3000减100", "满1000减50")));
        coupons.findViewById(R.id.tab_record).performClick();
        waitFor(() -> couponRows(list).equals(Arrays.asList("满5000减200")));
        coupons.findViewById(R.id.tab_failure).performClick();
        waitFor(() -> couponRows(list).equals(Arrays.asList("满500减30")));
        coupons.findViewById(R.id.tab_not_used).performClick();
        waitFor(() -> couponRows(list).equals(Arrays.asList("满3000减100", "满1000减50")));

        // A tab whose first page is empty shows none of the tab before.
        CouponAdapter adapter = (CouponAdapter) list.getAdapter();
        // Edits the shared state while holding the backend object's lock.
        synchronized (backend) {
            // Removing the fourth coupon leaves the failure tab's first page empty, so the adapter
            // must drop the rows of the tab shown before.
            backend.state.getAsJsonArray("coupons").remove(3);
        }
        coupons.findViewById(R.id.tab_failure).performClick();
        waitFor(() -> adapter.getCoupons().isEmpty());
        // A full first page (40) is followed by the next one when the list's end is shown.
        synchronized (backend) {
            JsonArray all = backend.state.getAsJsonArray("coupons");
            // 40 copies of the first coupon give the not-used tab 42 coupons: a full first page of
            // 40 and a second page of 2.
            for (int i = 0; i < 40; i++) all.add(all.get(0).deepCopy());
        }
        coupons.findViewById(R.id.tab_not_used).performClick();
        waitFor(() -> adapter.getCoupons().size() >= 40);
        // Laying out position 40 reaches the list's end, which requests the second page.
        row(list, 40);
        waitFor(() -> adapter.getCoupons().size() == 42);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountInfoPicksCropsAndShowsAnAvatarAndOpensItsDialogs() throws Exception {
        // Writes an 80 by 60 image of one solid colour into the public pictures directory, where
        // the album choice is expected to find an image.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        BufferedImage photo = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) for (int y = 0; y < 60; y++) photo.setRGB(x, y, 0xE8541E);
        ImageIO.write(photo, "png", new File(pictures, "avatar.png"));

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        ImageView avatar = info.findViewById(R.id.iv_add_pic);
        Drawable before = avatar.getDrawable();
        avatar.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        ToastUtils.INSTANCE.setMessage(null);
        choose.findViewById(R.id.tv_album).performClick();
        assertFalse(choose.isShowing());
        // The album choice closes the dialog, ends with a new bitmap drawable on the avatar and
        // raises no toast.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != before);
        assertNull(ToastUtils.INSTANCE.getMessage());

        avatar.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The close button dismisses the chooser without starting anything.
        again.findViewById(R.id.tv_close_dialog).performClick();
        assertFalse(again.isShowing());
        info.findViewById(R.id.rl_remark).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The remark row opens the shared edit dialog with its own title and hint.
        assertEquals("备注", text(edit.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("请输入备注", ((EditText) edit.findViewById(R.id.et_info)).getHint().toString());
        edit.findViewById(R.id.iv_close).performClick();
        assertFalse(edit.isShowing());

        info.findViewById(R.id.rl_ali_pay).performClick();
        Intent aliPay = opened(info, AliPayInfoActivity.class);
        // The AliPay row's intent is used to build the page, which shows its own title.
        AliPayInfoActivity aliPayPage = Robolectric.buildActivity(AliPayInfoActivity.class, aliPay).setup().get();
        assertEquals("支付宝信息", aliPayPage.titleView.getText().toString());
    }

    @Test
    public void customersListAsFilledAndAddAndModifyOpenTheForm() {
        ActivityController<CustomerListActivity> controller = Robolectric.buildActivity(CustomerListActivity.class).setup();
        CustomerListActivity customers = controller.get();
        RecyclerView list = customers.findViewById(R.id.rv_customer);
        layOut(list);
        // 21 rows are present right after setup with no backend login, and the count stays at 21
        // after a resume, so resuming does not append rows.
        assertEquals(21, list.getAdapter().getItemCount());
        controller.pause().resume();
        assertEquals(21, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("客服工号：000", text(first, R.id.tv_job_number));
        assertEquals("客服姓名：小三0", text(first, R.id.tv_customer_name));
        assertEquals("手机号码：12345678四0", text(first, R.id.tv_customer_phone));

        customers.rightView.performClick();
        Intent add = opened(customers, AddCustomerInfoActivity.class);
        // The add button sends no id extra, so the form opens in add mode with empty fields.
        assertNull(add.getStringExtra("id"));
        AddCustomerInfoActivity addForm = Robolectric.buildActivity(AddCustomerInfoActivity.class, add).setup().get();
        assertEquals("添加客服", addForm.titleView.getText().toString());
        assertEquals("", text(addForm, R.id.et_service_name));

        // The modify icon on the first row passes that row's data, so the form opens in modify
        // mode with its fields filled.
        first.findViewById(R.id.iv_modify).performClick();
        Intent modify = opened(customers, AddCustomerInfoActivity.class);
        AddCustomerInfoActivity modifyForm = Robolectric.buildActivity(AddCustomerInfoActivity.class, modify).setup().get();
        assertEquals("修改客服", modifyForm.titleView.getText().toString());
        assertEquals("000", text(modifyForm, R.id.et_service_number));
        assertEquals("小三0", text(modifyForm, R.id.et_service_name));
        assertEquals("12345678四0", text(modifyForm, R.id.et_service_phone));
    }
}
