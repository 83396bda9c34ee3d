package com.brinonia.distribution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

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
        backend = StandInBackend.start(8090);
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
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in on the backend and stores the session the way the login screen does. */
    protected void login(String account, String password) throws Exception {
        String hash = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        JsonObject body = new JsonObject();
        body.addProperty("userAccount", account);
        body.addProperty("userPwd", hash);
        Request request = new Request.Builder().url(backend.baseUrl() + "api/v1/login/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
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
