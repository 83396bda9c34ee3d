package app.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started on a cleared task, it finishes at once, which leaves the app.
 */
public class FinishActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is ever set; finishing inside onCreate means nothing is drawn before the
        // activity closes.
        finish();
    }
}
