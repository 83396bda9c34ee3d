package com.brinonia.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.brinonia.distribution.activity.MainActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.home.UserAgreementActivity;
import com.brinonia.distribution.activity.index.LoginActivity;

import org.junit.Test;
import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.ids.ViewIds;

/** J1 app start and J2 the agreement. */
public class StartTest extends AppTest {

    /** The next screen started, past the permission request. */
    private Intent startedFrom(android.app.Activity activity) {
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
        context().getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(UserAgreementActivity.class.getName(), startedFrom(main).getComponent().getClassName());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(ViewIds.btn_sure).performClick();
        assertFalse(context().getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).getBoolean("IS_FIRST", true));
        assertEquals(MainActivity.class.getName(), startedFrom(agreement).getComponent().getClassName());
    }

    @Test
    public void withoutATokenTheSplashOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), startedFrom(main).getComponent().getClassName());
    }

    @Test
    public void withATokenTheSplashOpensHome() throws Exception {
        login("dealer01", "dealer123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedFrom(main).getComponent().getClassName());
    }

    /** J3: a newer version shows the update dialog; updating downloads the APK and asks to install it. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        synchronized (backend) {
            backend.state.getAsJsonObject("update").addProperty("versionCode", 9);
        }
        shadowOf(context().getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = backend.state.getAsJsonObject("update").get("updataTitle").getAsString();
        assertEquals(title, ((TextView) dialog.findViewById(ViewIds.update_dialog_updataTitle_tv)).getText().toString());

        dialog.findViewById(ViewIds.update_dialog_update_tv).performClick();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(Environment.getExternalStorageDirectory(), "doc/app.apk");
        assertEquals(128 * 1024, apk.length());
    }
}
