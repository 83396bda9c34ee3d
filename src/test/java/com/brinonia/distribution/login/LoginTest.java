/*
 * Covers the login screen end to end. Helpers open a fresh LoginActivity, type into its fields and
 * tap log in, returning the message ToastUtils recorded. A good login is judged by the values in
 * the "login" SharedPreferences, the session in backend.state and the home screen it starts after
 * a delay. A second visit checks the saved-account prefill and the account drop-down. Refused
 * logins are judged by their messages, the agreement check and empty storage, and the register and
 * forgot-password links by the screens they open and their toolbar back buttons.
 */
package com.brinonia.distribution.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.index.ForgetPasswordActivity;
import com.brinonia.distribution.activity.index.LoginActivity;
import com.brinonia.distribution.activity.index.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.media.ToastUtils;

/** J4-J6: log in against the stand-in, the refused cases, and the register / forgot-password pages. */
public class LoginTest extends AppTest {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps log in and returns the icon toast it raised, or null. */
    private static String tapLogin(LoginActivity activity) {
        // Clearing first means a null return shows that the tap raised no ToastUtils message.
        ToastUtils.INSTANCE.setMessage(null);
        activity.findViewById(R.id.btn_login).performClick();
        return ToastUtils.INSTANCE.getMessage();
    }

    @Test
    public void goodAccountLogsInStoresTheSessionAndOpensHome() {
        LoginActivity activity = open();
        type(activity, R.id.et_account, "vip01");
        type(activity, R.id.et_password, "vip123");
        tapLogin(activity);
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        // The token is written once the login reply arrives, so the test waits for it to be
        // non-empty.
        waitFor(() -> !login.getString("token", "").isEmpty());
        assertEquals("登录成功", ToastUtils.INSTANCE.getMessage());
        // The stored token must be a live session key in the backend.
        assertTrue(backend.state.getAsJsonObject("sessions").has(login.getString("token", "")));
        assertEquals("vip01", login.getString("userAccount", null));
        assertNotNull(login.getString("userName", null));
        assertEquals(1, login.getInt("userType", 0));
        assertEquals("1", login.getString("vipUser", null));
        assertNotNull(login.getString("parentId", null));
        assertTrue(login.getString("user", "").contains("\"userAccount\":\"vip01\""));
        // Advancing the main looper by 300 ms runs the delayed start of the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // The next visit offers the saved account: prefilled, and again from the drop-down.
        LoginActivity again = open();
        EditText account = again.findViewById(R.id.et_account);
        assertEquals("vip01", account.getText().toString());
        account.setText("");
        again.findViewById(R.id.iv_more_account).performClick();
        assertTrue(again.getAccountPopup().isShowing());
        RecyclerView rows = (RecyclerView) again.getAccountPopup().getContentView().findViewById(R.id.rv_account);
        // The popup is not laid out on its own here, so the list is measured and laid out by hand
        // at 600x400 to create its rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 400);
        assertEquals("vip01", ((TextView) rows.getChildAt(0)).getText().toString());
        // Picking a saved account fills the field and closes the popup.
        rows.getChildAt(0).performClick();
        assertEquals("vip01", account.getText().toString());
        assertFalse(again.getAccountPopup().isShowing());
    }

    @Test
    public void refusedLoginsShowTheirMessagesAndStoreNothing() {
        LoginActivity activity = open();
        // Empty fields are checked in turn: both empty, then no password, then no account.
        assertEquals("请输入账号和密码", tapLogin(activity));
        type(activity, R.id.et_account, "dealer01");
        assertEquals("请输入密码", tapLogin(activity));
        type(activity, R.id.et_account, "");
        type(activity, R.id.et_password, "dealer123");
        assertEquals("请输入账号", tapLogin(activity));

        type(activity, R.id.et_account, "dealer01");
        // This toggles the agreement off; the login is then refused with a platform toast, so
        // ToastUtils has no message.
        activity.findViewById(R.id.login_select_rg_ll).performClick();
        assertNull(tapLogin(activity));
        assertEquals("请同意服务协议和隐私政策~~", ShadowToast.getTextOfLatestToast());
        // Toggling back on lets the wrong password reach the backend.
        activity.findViewById(R.id.login_select_rg_ll).performClick();

        type(activity, R.id.et_password, "wrong-password");
        tapLogin(activity);
        waitFor(() -> "密码错误".equals(ToastUtils.INSTANCE.getMessage()));
        // Waiting past the delay makes sure any start a failed login caused would already be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertNull(login.getString("token", null));
        assertNull(login.getString("user", null));
        Intent next;
        // Drains every recorded start and checks that none is the home screen.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void registerAndForgotPasswordOpenFromTheirLinksAndGoBack() {
        LoginActivity activity = open();
        activity.findViewById(R.id.login_registered_tv).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Each page is built from the intent its link started, so it sees the same extras.
        RegisterActivity registerPage = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        tapBack(registerPage.findViewById(R.id.toolbar_register_tb));
        assertTrue(registerPage.isFinishing());

        activity.findViewById(R.id.tv_forget_password).performClick();
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPasswordActivity forgetPage = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        assertEquals("忘记密码", forgetPage.titleView.getText().toString());
        tapBack(forgetPage.toolbar);
        assertTrue(forgetPage.isFinishing());
    }

    /**
     * Finds the back button as the toolbar's ImageButton child and fails when there is none.
     */
    private static void tapBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("the toolbar has no back button");
    }
}
