/*
 * Walks the real start flow. After each screen settles, it prints its visible texts, fills in the
 * login form if that screen is shown, then builds the next screen from the intent the current one
 * started. It stops after four screens or when nothing is opened.
 */
package com.brinonia.distribution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinonia.distribution.activity.MainActivity;
import com.brinonia.distribution.activity.index.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start (README): launches MainActivity on the stand-in backend, follows the screens
 * it opens, logs in with a seeded account on the login screen, and prints what each screen shows.
 * Not a test: run it with -Dtest=StartApp.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, so the splash begins its checks at once.
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four steps cover the splash, the agreement or login, and the screens after it. A null
        // screen ends the walk early.
        for (int step = 0; step < 4 && screen != null; step++) {
            settle();
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_account)).setText("dealer01");
                ((EditText) screen.findViewById(R.id.et_password)).setText("dealer123");
                screen.findViewById(R.id.btn_login).performClick();
                // The login reply and the screen it opens need time before next looks for the
                // started intent.
                settle();
            }
            screen = next(screen);
        }
    }

    /** Lets replies arrive and timers run for a few seconds. */
    private static void settle() throws InterruptedException {
        // 150 rounds of 20 ms advance both the main looper's clock and real time by about three
        // seconds.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Activity next(Activity screen) throws Exception {
        Intent next;
        // Intents without a component, such as a permission request, are skipped.
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built from the started intent so that its extras reach the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
