/*
 * STAND-IN for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal, not served by Maven Central):
 * camera, album and crop. There is no picker screen here: the device's part is played by the
 * pictures folder, so the camera and the album both hand back its newest picture, and crop writes
 * the centred square of a picture to GalleryFinal/edittemp on external storage. Results reach the
 * callback on the main thread after the call returns, as they would from the picker's screen.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, null, callback);
    }

    /**
     * The config argument is ignored, so options the library reads from it, such as enabling crop
     * or edit after picking, have no effect here.
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        answer(requestCode, newestPicture(), "相册中没有图片", callback);
    }

    /**
     * Unlike the library, no camera app opens and nothing new is taken, and config is ignored as
     * in openGallerySingle.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        answer(requestCode, newestPicture(), "拍照失败", callback);
    }

    public static void openCrop(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        answer(requestCode, photoPath == null ? null : cropSquare(new File(photoPath)), "裁剪失败", callback);
    }

    private static File newestPicture() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase();
                boolean picture = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
                if (f.isFile() && picture && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
            }
        }
        return newest;
    }

    private static File cropSquare(File source) {
        Bitmap bitmap;
        try {
            byte[] bytes = Files.readAllBytes(source.toPath());
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File dir = new File(Environment.getExternalStorageDirectory(), "GalleryFinal/edittemp");
        String name = source.getName();
        File out = new File(dir, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + "_crop.jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream stream = new FileOutputStream(out)) {
            jpeg.writeTo(stream);
        } catch (IOException e) {
            return null;
        }
        return out;
    }

    private static void answer(int requestCode, File picture, String failure, OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (picture == null || !picture.isFile()) {
                callback.onHanlderFailure(requestCode, failure);
                return;
            }
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(picture.getPath());
            List<PhotoInfo> list = new ArrayList<>();
            list.add(info);
            callback.onHanlderSuccess(requestCode, list);
        });
    }
}
