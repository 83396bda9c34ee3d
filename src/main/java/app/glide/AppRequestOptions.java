/*
 * Narrows the return type of Glide's RequestOptions chaining methods to AppRequestOptions so that
 * chained calls keep this type. Each override calls the superclass method and casts its result,
 * which relies on the superclass returning this object or a clone of it.
 * AppRequestManager.setRequestOptions wraps any plain RequestOptions into one of these, so a
 * manager's stored defaults are always of this class.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions useAnimationPool(boolean value) {
        return (AppRequestOptions) super.useAnimationPool(value);
    }

    @Override
    public AppRequestOptions clone() {
        // The copy is again an AppRequestOptions, because object cloning keeps the runtime class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions lock() {
        // After locking, further changes made on this object throw IllegalStateException unless
        // autoClone was called first.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions circleCrop() {
        // Crops the image to a circle sized by its smaller side; ImageLoader's thumbnailOptions
        // uses this for round images.
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions error(Drawable errorDrawable) {
        return (AppRequestOptions) super.error(errorDrawable);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        // Disables decoders that return animated resources, and disables any display transitions.
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions fallback(Drawable fallbackDrawable) {
        return (AppRequestOptions) super.fallback(fallbackDrawable);
    }

    @Override
    public AppRequestOptions error(int value) {
        return (AppRequestOptions) super.error(value);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean isCacheable) {
        return (AppRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Sizes are in pixels; ImageLoader passes Integer.MIN_VALUE twice, which is Glide's
        // Target.SIZE_ORIGINAL, to keep the source size.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public AppRequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions decode(Class clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    public AppRequestOptions format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        // Takes PREFER_ARGB_8888 or PREFER_RGB_565. The second uses half the memory per pixel and
        // has no alpha channel, and either setting is only a preference.
        return (AppRequestOptions) super.format(decodeFormat);
    }

    @Override
    public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> other) {
        // Options that are set in other overwrite the matching ones here, and the result stays an
        // AppRequestOptions, which AppRequestManager relies on.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions autoClone() {
        // Once this is called, later changes on locked options act on a clone instead of throwing.
        return (AppRequestOptions) super.autoClone();
    }

    public AppRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // This method carries no @Override, yet it matches the superclass signature and overrides
        // it.
        return (AppRequestOptions) super.transform(transformation);
    }
}
