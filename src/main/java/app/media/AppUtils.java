/*
 * Static helpers for screen measurement, APK installation, cache sizing and file deletion, taking
 * their Context from AppHolder unless one is passed in. Installation runs in two steps: installApk
 * stores the path in the shared AppHolder.apkPath field, then either opens it at once through
 * openApk or, on Android O and later without install permission, sends the user to the
 * unknown-sources settings screen under request code 10001. openApk consumes that shared field,
 * clearing it before it builds the install intent. getCacheSize builds on the recursive
 * getDirSize.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHolder;

import java.io.File;
import java.math.BigDecimal;

public class AppUtils {

    /**
     * Queries the default display through the app-wide context on each call and returns its height
     * in pixels; getScreenWidth below does the same lookup for the width.
     */
    public static int getScreenHeight(){
        WindowManager wm = (WindowManager) AppHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(){
        WindowManager wm = (WindowManager) AppHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int dpToPx(float dpValue) {
        final float scale = AppHolder.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the install intent for the path that installApk left in AppHolder.apkPath; the passed
     * context is used for the FileProvider lookup and to start the activity.
     */
    public static void openApk(Context context) {
        String apkPath = AppHolder.apkPath;
        // The shared path is cleared before use, so each stored path serves one call only.
        AppHolder.apkPath = "";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context, such as the application context
        // that installApk passes in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = AppUtils.getApkUri(context,new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * A null or empty apkPath keeps the path stored earlier, so a caller can call again with an
     * empty path and still install the stored file.
     */
    public static void installApk(Context context,String apkPath) {
        if(!TextUtils.isEmpty(apkPath)){
            AppHolder.apkPath = apkPath;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = AppHolder.getContext().getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                openApk(AppHolder.getContext());
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // On this branch the context has to be an AppCompatActivity or the cast throws
                // ClassCastException; the result reaches that activity's onActivityResult under
                // request code 10001.
                AppCompatActivity activity = (AppCompatActivity) context;
                activity.startActivityForResult(intent, 10001);
            }
        } else {
            openApk(AppHolder.getContext());
        }
    }

    public static Uri getApkUri(Context context, File apkFile) {
        // The authority is the package name plus ".file_provider", which has to match a provider
        // declared in the manifest or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", apkFile);
    }

    /**
     * Sums file lengths depth first through subdirectories. Any exception, including listFiles
     * returning null for a missing or unreadable directory, is caught here and the total gathered
     * so far is returned. A failure inside a subdirectory therefore drops only the rest of that
     * subtree.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static boolean hasPermission(Activity activity, String permission){
        // True only when the permission is already granted; nothing is requested from the user.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds the external cache only while storage is mounted. Returns "0M" below 1 KB; otherwise a
     * bare number with no unit, rounded half up to two decimals in the first unit that comes out
     * below 1024. For example, 1,572,864 bytes is 1536 KB, then 1.5 MB, so the result is "1.50".
     */
    public static String getCacheSize(Context context) {
        long cacheSize = getDirSize(context.getCacheDir());
        String cacheFormatSize = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        double kiloByte = cacheSize / 1024.0;
        if (kiloByte < 1) {
            return "0M";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes BigDecimal take the short decimal form of the
            // double rather than its full binary expansion.
            BigDecimal roundedKiloBytes = new BigDecimal(Double.toString(kiloByte));
            cacheFormatSize = roundedKiloBytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "";
            return cacheFormatSize;
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal roundedMegaBytes = new BigDecimal(Double.toString(megaByte));
            cacheFormatSize = roundedMegaBytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "";
            return cacheFormatSize;
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal roundedGigaBytes = new BigDecimal(Double.toString(gigaByte));
            cacheFormatSize = roundedGigaBytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "";
            return cacheFormatSize;
        }
        BigDecimal roundedTeraBytes = new BigDecimal(teraBytes);
        cacheFormatSize = roundedTeraBytes.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "";
        return cacheFormatSize;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The walk
     * stops at the first child that can't be deleted and returns false, leaving the remaining
     * entries in place. A plain file is deleted directly, and null gives false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        return dir != null && dir.delete();
    }
}
