/*
 * Checks the album path of the QR scanner screen with real images. A helper writes PNGs into the
 * public pictures directory, each with a set modification time, and the test taps the album button
 * twice. NATIVE graphics mode lets the decoder read actual pixels. The view's delegate is replaced
 * by a recorder that forwards each callback to the activity, so the test sees every raw result
 * while the screen still reacts. A picture with a code must yield its text and leave the screen
 * open; the later plain one must yield null, set the message and finish.
 */
package com.brinonia.distribution.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.home.QRCodeScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.media.ToastUtils;
import cn.bingoogolapple.qrcode.core.QRCodeView;

/** J33: an album picture with a QR code is decoded; one without shows the screen's message and closes it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScannerTest extends AppTest {

    /**
     * Writes a 240x240 PNG that is all white when qrText is null, or else has each module ZXing
     * marks painted black; the second picture gets a later time and is the one the second tap is
     * expected to decode.
     */
    private static File picture(String name, String qrText, long modified) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Works whether or not the pictures directory already exists.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = qrText == null ? null : new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) {
            // The code was encoded at 240x240, so its cells map one to one onto the image's
            // pixels.
            for (int y = 0; y < 240; y++) image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = new File(pictures, name);
        ImageIO.write(image, "png", file);
        // setLastModified returns false when it fails, and the assert stops a run whose file times
        // were not set.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void albumPictureIsDecodedOrRefused() throws Exception {
        picture("code.png", "P1001", 1_000_000L);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // Records what the view hands to the screen, then lets the screen handle it as before.
        List<String> results = new ArrayList<>();
        ((QRCodeView) scanner.findViewById(R.id.zb_view)).setDelegate(new QRCodeView.Delegate() {
            @Override public void onScanQRCodeSuccess(String result) { results.add(result); scanner.onScanQRCodeSuccess(result); }
            @Override public void onCameraAmbientBrightnessChanged(boolean isDark) { scanner.onCameraAmbientBrightnessChanged(isDark); }
            @Override public void onScanQRCodeOpenCameraError() { scanner.onScanQRCodeOpenCameraError(); }
        });
        // Clearing the message lets the later null check show that a successful decode raises no
        // message.
        ToastUtils.INSTANCE.setMessage(null);
        scanner.findViewById(R.id.tv_album).performClick();
        // The album result arrives asynchronously, so the test polls until the recorder sees it.
        waitFor(() -> !results.isEmpty());
        assertEquals("P1001", results.get(0));
        assertFalse(scanner.isFinishing());
        assertNull(ToastUtils.INSTANCE.getMessage());

        picture("plain.png", null, 2_000_000L);
        scanner.findViewById(R.id.tv_album).performClick();
        waitFor(() -> results.size() == 2);
        assertNull(results.get(1));
        assertEquals("没有相关的产品信息!", ToastUtils.INSTANCE.getMessage());
        assertTrue(scanner.isFinishing());
    }
}
