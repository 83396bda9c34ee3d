/*
 * STAND-IN for BGAQRCode's cn.bingoogolapple.qrcode.core.QRCodeView (not served by Maven Central).
 * There is no camera here: the preview is a plain dark view and the camera calls only switch its
 * state. Decoding a picture file is real: it runs off the main thread with ZXing (served) and hands
 * the text, or null when the picture holds no code, to the delegate on the main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotting;
    protected boolean mShowScanRect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setDelegate(Delegate delegate) { mDelegate = delegate; }

    /**
     * Unlike the library, which opens the device camera here and reports a failure through
     * onScanQRCodeOpenCameraError, this only sets mCameraOpen, so no delegate callback comes from
     * it.
     */
    public void startCamera() { mCameraOpen = true; }

    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
    }

    public void showScanRect() { mShowScanRect = true; }

    /**
     * In the library this starts decoding preview frames and calls onScanQRCodeSuccess when a code
     * is seen; here it only sets two flags, so in this stub results come only from decodeQRCode.
     */
    public void startSpotAndShowRect() {
        mSpotting = true;
        mShowScanRect = true;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            final String text = decode(picturePath);
            mainHandler.post(() -> {
                if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
            });
        }, "qrcode-decode").start();
    }

    private static String decode(String picturePath) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(picturePath).toPath());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1200) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<com.google.zxing.DecodeHintType, Object> hints = new EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
        try {
            return new com.google.zxing.MultiFormatReader().decode(
                    new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source)), hints).getText();
        } catch (com.google.zxing.NotFoundException | RuntimeException e) {
            return null;
        }
    }
}
