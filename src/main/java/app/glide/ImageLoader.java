/*
 * Holds shared Glide option presets and static helpers that load a URL, resource, drawable or
 * model into an ImageView, or fetch a Bitmap synchronously. The URL helpers append an
 * image-processing query that asks the image server to resize the image and convert it to WebP
 * before download. Each view helper starts from Glide.with(imageView), so the request follows the
 * lifecycle of the view's host, then applies one preset and targets the view.
 */
package app.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.res.DrawableRes;
import app.media.AppUtils;

public class ImageLoader {

    /**
     * Default options use ic_placeholder for both placeholder and error, plus disk cache
     * strategy ALL.
     */
    public static RequestOptions defaultOptions
            = new RequestOptions()
            .placeholder(DrawableRes.ic_placeholder)
            .error(DrawableRes.ic_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            ;

    static {
        // these option sets are built but never kept
        BaseRequestOptions roundedBase = (RequestOptions) new RequestOptions().placeholder(DrawableRes.ic_placeholder).error(DrawableRes.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
        RoundedCorners smallCorners = new RoundedCorners(AppUtils.dpToPx(4.0F));
        RequestOptions smallRoundedOptions = (RequestOptions) roundedBase.apply((RequestOptions) new RequestOptions().transform(smallCorners));
        BaseRequestOptions largeRoundedBase = (RequestOptions) new RequestOptions().placeholder(DrawableRes.ic_placeholder).error(DrawableRes.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
        RoundedCorners largeCorners = new RoundedCorners(AppUtils.dpToPx(5.0F));
        RequestOptions largeRoundedOptions = (RequestOptions) largeRoundedBase.apply((RequestOptions) new RequestOptions().transform(largeCorners));
        RequestOptions placeholderOptions = new RequestOptions().placeholder(DrawableRes.ic_placeholder).error(DrawableRes.ic_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        RequestOptions rgb565Options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.ic_placeholder).error(DrawableRes.ic_placeholder).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        RequestOptions avatarOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.img_tx_nor).error(DrawableRes.img_tx_nor);
    }

    /**
     * Images are circle-cropped and use img_tx_nor as both placeholder and error image;
     * loadThumbnail uses this preset.
     */
    public static RequestOptions thumbnailOptions
            = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(DrawableRes.img_tx_nor)
            .error(DrawableRes.img_tx_nor)
            .circleCrop()
            ;

    /**
     * Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the image keeps its
     * source size instead of being scaled to the view.
     */
    public static RequestOptions fullSizeOptions
            = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(DrawableRes.ic_placeholder)
            .error(DrawableRes.ic_placeholder)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
            ;

    public static RequestOptions baseOptions
            = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            ;

    /**
     * Asks for full 32-bit ARGB decoding, which keeps alpha; loadResource uses this preset for
     * resource ids.
     */
    public static RequestOptions argbOptions
            = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(DrawableRes.ic_placeholder)
            .error(DrawableRes.ic_placeholder)
            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            ;

    /**
     * These are the same settings as fullSizeOptions, set in a different order; loadDrawable uses
     * this preset.
     */
    public static RequestOptions originalSizeOptions
            = new RequestOptions()
            .placeholder(DrawableRes.ic_placeholder)
            .error(DrawableRes.ic_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
            ;

    /**
     * loadImage(ImageView, String) appends this to URLs, asking the server for a resize within 512
     * by 512 and WebP output.
     */
    public static String ossResizeSuffix = "?x-oss-process=image/resize,w_512,h_512/format,webp";

    public static void loadImage(ImageView imageView, String url) {
        // The URL gets the suffix appended as is, e.g. a.jpg becomes
        // a.jpg?x-oss-process=image/resize,w_512,h_512/format,webp.
        loadImage(imageView, url + ossResizeSuffix, defaultOptions);
    }

    public static void loadImage(ImageView imageView, Object model, RequestOptions options) {
        // apply merges the preset into the builder's options before into starts the load into the
        // view.
        Glide.with(imageView).load(model).apply(options).into(imageView);
    }

    public static void loadFullImage(ImageView imageView, String url) {
        // A null URL returns early and leaves the view's current image in place.
        if (null == url)
            return;
        // Uses a larger 1080 by 1080 bound than loadImage while keeping the default placeholder
        // and error image.
        Glide.with(imageView).load(url + "?x-oss-process=image/resize,w_1080,h_1080/format,webp").apply(defaultOptions).into(imageView);
    }

    public static void loadDrawable(ImageView imageView, Drawable drawable) {
        if (null == drawable)
            return;
        Glide.with(imageView).load(drawable).apply(originalSizeOptions).into(imageView);
    }

    public static void loadThumbnail(ImageView imageView, Object model) {
        loadImage(imageView, model, thumbnailOptions);
    }

    public static void loadResource(ImageView imageView, int resId) {
        loadImage(imageView, resId, argbOptions);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        try {
            // submit().get() blocks until the bitmap is ready, so this must run off the main
            // thread, where Glide throws instead.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Throwable thrown) {
            // Checked exceptions such as ExecutionException or InterruptedException reach the
            // caller without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast never fails and the original throwable propagates; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
