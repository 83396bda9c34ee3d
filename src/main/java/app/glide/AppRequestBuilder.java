/*
 * Narrows the return type of Glide's RequestBuilder chaining methods to AppRequestBuilder, so a
 * chain such as load(url).centerCrop().placeholder(id) keeps this type from start to end. Each
 * override calls the superclass method and casts its result. AppRequestManager.as creates these
 * builders. The casts rely on the superclass returning this builder or a clone of it, and cloning
 * keeps the runtime class.
 */
package app.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * transcodeClass is the resource type the finished request delivers, such as Drawable or
     * Bitmap when AppRequestManager.asDrawable or asBitmap reaches its as method.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
        // The drawable is shown when the load fails; the int overload takes a resource id instead.
        return (AppRequestBuilder<TranscodeType>) super.error(errorDrawable);
    }

    /**
     * Glide rejects values outside 0 to 1; 0.5 loads the image at half the target view's size.
     */
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // The resource id is shown while the load is in progress.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy is an AppRequestBuilder and can be
        // changed without touching this one.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fallback(Drawable fallbackDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(fallbackDrawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int value) {
        return (AppRequestBuilder<TranscodeType>) super.error(value);
    }

    /**
     * Passing true makes the request bypass the in-memory cache; diskCacheStrategy controls the
     * disk cache separately.
     */
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    /**
     * Sizes are in pixels. Integer.MIN_VALUE for both, as ImageLoader uses, equals Glide's
     * Target.SIZE_ORIGINAL and keeps the source size.
     */
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        // Handles a string model the same way as an object model.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Unlike the other overrides, this one drops the superclass result and returns this
        // builder itself.
        super.listener(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Takes a Bitmap transformation such as RoundedCorners and applies it to the decoded
        // image.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }
}
