package app.glide;

import a.f.a.e;
import a.f.a.r.m.k_2;
import a.f.a.r.o.b.u;
import a.f.a.v.a_2;
import a.f.a.v.h_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.res.DrawableRes;
import app.media.AppUtils;

public class ImageLoader {

    /**
     * Default options use ic_placeholder for both drawable calls, b and a, plus disk cache
     * strategy k_2.a_5.
     */
    public static h_2 defaultOptions
            = new h_2()
            .b(DrawableRes.ic_placeholder)
            .a(DrawableRes.ic_placeholder)
            .a(k_2.a_5)
            ;

    static {
        // these option sets are built but never kept
        a_2 roundedBase = (h_2) new h_2().b(DrawableRes.ic_placeholder).a(DrawableRes.ic_placeholder).a(k_2.a_5);
        // The corner sizes are converted with dpToPx, so they scale with screen density.
        u smallCorners = new u(AppUtils.dpToPx(4.0F));
        h_2 smallRoundedOptions = (h_2) roundedBase.a((h_2) new h_2().a(smallCorners));
        a_2 largeRoundedBase = (h_2) new h_2().b(DrawableRes.ic_placeholder).a(DrawableRes.ic_placeholder).a(k_2.a_5);
        u largeCorners = new u(AppUtils.dpToPx(5.0F));
        h_2 largeRoundedOptions = (h_2) largeRoundedBase.a((h_2) new h_2().a(largeCorners));
        h_2 placeholderOptions = new h_2().b(DrawableRes.ic_placeholder).a(DrawableRes.ic_placeholder).a(k_2.a_5).b();
        h_2 rgb565Options = new h_2().a(k_2.a_5).b(DrawableRes.ic_placeholder).a(DrawableRes.ic_placeholder).a(a.f.a.r.b.PREFER_RGB_565);
        h_2 avatarOptions = new h_2().a(k_2.a_5).b(DrawableRes.img_tx_nor).a(DrawableRes.img_tx_nor);
    }

    public static h_2 thumbnailOptions
            = new h_2()
            .a(k_2.a_5)
            .b(DrawableRes.img_tx_nor)
            .a(DrawableRes.img_tx_nor)
            .g()
            ;

    /**
     * Integer.MIN_VALUE for both width and height is passed through to the library unchanged.
     */
    public static h_2 fullSizeOptions
            = new h_2()
            .a(k_2.a_5)
            .b(DrawableRes.ic_placeholder)
            .a(DrawableRes.ic_placeholder)
            .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
            ;

    public static h_2 baseOptions
            = new h_2()
            .a(k_2.a_5)
            ;

    public static h_2 argbOptions
            = new h_2()
            .a(k_2.a_5)
            .b(DrawableRes.ic_placeholder)
            .a(DrawableRes.ic_placeholder)
            .a(a.f.a.r.b.PREFER_ARGB_8888)
            ;

    public static h_2 originalSizeOptions
            = new h_2()
            .b(DrawableRes.ic_placeholder)
            .a(DrawableRes.ic_placeholder)
            .a(k_2.a_5)
            .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
            ;

    /**
     * Appended as a query string, which asks for a 512x512 webp resize and works only on URLs with
     * no query of their own.
     */
    public static String ossResizeSuffix = "?x-oss-process=image/resize,w_512,h_512/format,webp";

    public static void loadImage(ImageView imageView, String url) {
        // A null url would be turned into the text "null" plus the suffix, because no null check
        // comes before it.
        loadImage(imageView, url + ossResizeSuffix, defaultOptions);
    }

    public static void loadImage(ImageView imageView, Object model, h_2 options) {
        e.a(imageView).a(model).a(options).a(imageView);
    }

    public static void loadFullImage(ImageView imageView, String url) {
        // A null url returns without loading anything or clearing the view.
        if (null == url)
            return;
        // Full images ask for a 1080x1080 webp resize, but still use the default options.
        e.a(imageView).a(url + "?x-oss-process=image/resize,w_1080,h_1080/format,webp").a(defaultOptions).a(imageView);
    }

    public static void loadDrawable(ImageView imageView, Drawable drawable) {
        if (null == drawable)
            return;
        // A drawable is shown with originalSizeOptions.
        e.a(imageView).d(drawable).a(originalSizeOptions).a(imageView);
    }

    public static void loadResource(ImageView imageView, int resId) {
        // Resource ids load with argbOptions, which prefer ARGB_8888 decoding.
        loadImage(imageView, resId, argbOptions);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        try {
            // The get() call blocks until the load ends, so do not call this on the main thread.
            return (Bitmap) e.d(context).e().a(url).j().get();
        } catch (Throwable thrown) {
            // Any failure, including checked ones, is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable escapes without being
        // declared or wrapped.
        throw (T) thrown;
    }
}
