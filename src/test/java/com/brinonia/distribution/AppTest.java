package com.brinonia.distribution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.ClickGuard;
import backend.StandInBackend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the screen tests: a fresh stand-in backend on the app's base URL for each test, the
 * agreement accepted, and helpers to log in and to wait for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInBackend backend;

    @Before
    public void startBackend() {
        // Each test gets a fresh backend on port 8090, the port the app's base URL points at;
        // stopBackend frees it for the next test.
        backend = StandInBackend.start(8090);
        // commit() rather than apply() so the flag is written before any screen reads it; with
        // IS_FIRST false the agreement counts as accepted.
        context().getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST", false).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second budget; the assertion fails the test rather than looping forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs only tasks already due, and replies are posted from background threads,
            // so it is repeated with a short real sleep between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Like waitFor, but lets the main looper's clock run too, so posted list refreshes and layout passes happen. */
    protected static void until(BooleanSupplier condition) {
        waitFor(() -> {
            // Moves the main looper's clock on 50 ms each pass, so delayed posts fire as well as
            // due ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The next screen the activity opened of the given class (screens opened before it are skipped). */
    protected static Intent opened(Activity activity, Class<?> screen) {
        Intent intent;
        // Consumes every started intent up to and including the match; intents without a component
        // are passed over.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    /** Measures and lays the view out at 1080 x 1920. */
    protected static void layOut(View view) {
        layOut(view, 1920);
    }

    /** Measures and lays the view out at 1080 x height. */
    protected static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Lays the list out tall enough to bind every row (and the footer) and returns row position. */
    protected static View row(RecyclerView rv, int position) {
        // 20000 px high so every row and the footer are bound at once;
        // findViewHolderForAdapterPosition gives null for an unbound row, which would throw here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets the next click past ClickGuard's half-second guard (it keeps its last click across tests and counts
     * from the device's uptime).
     */
    protected static void allowClick() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // Long.MIN_VALUE / 2 puts the last click far in the past without overflow: uptime minus it
        // is uptime + 2^62, still a positive long.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** The stand-in's record of the user with that account. */
    protected static JsonObject user(StandInBackend backend, String account) {
        // A missing account throws AssertionError, so a mistyped account fails the test at once.
        for (JsonElement u : backend.state.getAsJsonArray("users"))
            if (u.getAsJsonObject().get("userAccount").getAsString().equals(account)) return u.getAsJsonObject();
        throw new AssertionError(account);
    }

    /** The user with that account on this test's stand-in. */
    protected JsonObject user(String account) {
        return user(backend, account);
    }

    /** Logs in on the backend and stores the session the way the login screen does. */
    protected void login(String account, String password) throws Exception {
        // %032x keeps leading zeros: BigInteger drops them, so a digest whose first hex digit is 0
        // would otherwise print only 31 characters.
        String hash = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        JsonObject body = new JsonObject();
        body.addProperty("userAccount", account);
        body.addProperty("userPwd", hash);
        Request request = new Request.Builder().url(backend.baseUrl() + "api/v1/login/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // Runs synchronously on the test thread; the reply's "data" must hold token, userName,
        // parentId, vipUser and userType.
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject data = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
        context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", data.get("token").getAsString())
                .putString("userAccount", account)
                .putString("userName", data.get("userName").getAsString())
                .putString("parentId", data.get("parentId").isJsonNull() ? "" : data.get("parentId").getAsString())
                .putString("vipUser", data.get("vipUser").getAsString())
                .putInt("userType", data.get("userType").getAsInt())
                .commit();
    }
}
