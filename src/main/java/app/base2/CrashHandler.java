/*
 * Logs any uncaught exception under the tag Exception, then ends the process with exit status 2.
 */
package app.base2;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("Exception", "uncaughtException: ", e);
        System.exit(2);
    }
}
