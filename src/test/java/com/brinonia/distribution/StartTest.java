package com.brinonia.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.apmobilesecuritysdk.f.a;
import com.brinonia.distribution.activity.ApkDownloadCallback;
import com.brinonia.distribution.activity.MainActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.home.UserAgreementActivity;
import com.brinonia.distribution.activity.index.LoginActivity;

import org.junit.Test;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseActivity;
import app.ui.DownloadNotification;
import app.ui.ids.ViewIds;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Response;

/** J1 app start and J2 the agreement. */
public class StartTest extends AppTest {

    /** The next screen started, past the permission request. */
    private Intent startedFrom(android.app.Activity activity) {
        // The peek does not consume the intent. A component-less one is taken off so the next loop
        // sees what follows it, and the loop ends at the first intent that names a class.
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeingStartsAgain() {
        // Overrides AppTest's accepted agreement, so MainActivity behaves as on a first start.
        context().getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(UserAgreementActivity.class.getName(), startedFrom(main).getComponent().getClassName());

        // The agreement screen is built on its own. Clicking agree must store false and start
        // MainActivity again.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(ViewIds.btn_sure).performClick();
        assertFalse(context().getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).getBoolean("IS_FIRST", true));
        assertEquals(MainActivity.class.getName(), startedFrom(agreement).getComponent().getClassName());
    }

    @Test
    public void withoutATokenTheSplashOpensLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until getHomeUpdate returns non-null before resuming a second time.
        waitFor(() -> main.getHomeUpdate() != null);
        // Resuming again, as when the permission request closes, neither checks nor opens login twice.
        controller.pause().resume();
        // Exactly one login start is expected. The 2.5-second wait below keeps idling the looper,
        // so a delayed second start would show up.
        assertEquals(LoginActivity.class.getName(), startedFrom(main).getComponent().getClassName());
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A download cut off part way is not offered for install. */
    @Test
    public void aCutDownloadIsNotInstalled() {
        // Collects every install broadcast; the test passes only if none arrives.
        List<Intent> installs = new ArrayList<>();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                installs.add(intent);
            }
        }, new IntentFilter("com.brinonia.distribution.INSTALL_BROADCAST"));
        DownloadNotification notification = new DownloadNotification(context());
        notification.notificationManager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The body says it is 128 KiB long but supplies only 1024 bytes. At the end of those
        // bytes, reading throws instead of returning -1, like a reset connection.
        BufferedSource cut = Okio.buffer(new ForwardingSource(new Buffer().write(new byte[1024])) {
            @Override
            public long read(Buffer sink, long count) throws IOException {
                long read = super.read(sink, count);
                if (read == -1) throw new IOException("connection reset");
                return read;
            }
        });
        new ApkDownloadCallback(notification).accept(Response.success(ResponseBody.create(null, 128 * 1024, cut)));
        // Runs anything the callback posted to the main thread before checking that no install was
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(installs.isEmpty());
    }

    /** A screen laid out for data binding shows its layout under the toolbar. */
    @Test
    public void aDataBindingLayoutIsShown() {
        // A bare BaseActivity is enough to show how initLayout places a layout in the DBING mode.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.initLayout(R.layout.item_logistics_foot, BaseActivity.ToolbarMode.DBING);
        assertEquals(1, screen.contentLayout.getChildCount());
        assertNotNull(screen.toolbar);
    }

    /** The config store gives back what it stored. */
    @Test
    public void theConfigStoreKeepsWhatItStores() {
        // The value read back with the same two strings must equal the one passed in.
        a.a("distribution.test", "key", "value");
        assertEquals("value", a.a("distribution.test", "key"));
    }

    @Test
    public void withATokenTheSplashOpensHome() throws Exception {
        // login stores a token in the "login" preferences, which makes the splash open home
        // instead of login.
        login("dealer01", "dealer123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedFrom(main).getComponent().getClassName());
    }

    /** J3: a newer version shows the update dialog; updating downloads the APK and asks to install it. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        // The backend's monitor is held while the offered versionCode is raised to 9, which this
        // test expects to count as newer than the app.
        synchronized (backend) {
            backend.state.getAsJsonObject("update").addProperty("versionCode", 9);
        }
        // Android 8 and later require this permission to install an APK, so it is granted up
        // front.
        shadowOf(context().getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the backend's updataTitle text exactly.
        String title = backend.state.getAsJsonObject("update").get("updataTitle").getAsString();
        assertEquals(title, ((TextView) dialog.findViewById(ViewIds.update_dialog_updataTitle_tv)).getText().toString());

        dialog.findViewById(ViewIds.update_dialog_update_tv).performClick();
        // Intents started on the application are taken in order; any that is not ACTION_VIEW is
        // dropped until the install view arrives.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent carries the APK MIME type and a content URI rather than a file URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(Environment.getExternalStorageDirectory(), "doc/app.apk");
        // The saved file must hold all 128 KiB, so only a complete download reaches the install
        // step.
        assertEquals(128 * 1024, apk.length());
    }
}
