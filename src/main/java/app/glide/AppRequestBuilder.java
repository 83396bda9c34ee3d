package app.glide;

import a.f.a.e;
import a.f.a.j_2;
import a.f.a.l_2;
import a.f.a.m_2;
import a.f.a.r.f;
import a.f.a.r.g;
import a.f.a.r.m.k_2;
import a.f.a.v.a_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Request builder whose overrides cast chained results back to AppRequestBuilder, so callers can
 * keep chaining in this type.
 */
public class AppRequestBuilder<TranscodeType> extends l_2 implements Cloneable {
    public AppRequestBuilder(e glide, m_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public a_2 b(boolean value) {
        // Each cast assumes the superclass returns this instance, and throws ClassCastException
        // otherwise.
        return (AppRequestBuilder<TranscodeType>) super.b(value);
    }

    @Override
    public l_2 c(Drawable errorPlaceholder) {
        return (AppRequestBuilder<TranscodeType>) super.c(errorPlaceholder);
    }

    @Override
    public a_2 e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public a_2 f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public a_2 h() {
        return (AppRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public a_2 b(Drawable errorDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.b(errorDrawable);
    }

    @Override
    public a_2 a(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public a_2 b(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @Override
    public a_2 a(k_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public a_2 a(j_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public a_2 a(Drawable fallbackDrawable) {
        return (AppRequestBuilder<TranscodeType>) super.a(fallbackDrawable);
    }

    @Override
    public a_2 a(int value) {
        return (AppRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public a_2 a(boolean isCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.a(isCacheable);
    }

    @Override
    public a_2 a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public a_2 a(f signature) {
        return (AppRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public a_2 a(g option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public a_2 a(Class resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public a_2 a(a.f.a.r.o.b.k_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public l_2 a(Object model) {
        // Stores the model in G and sets M to true, then returns this without calling the
        // superclass.
        G = model;
        M = true;
        return this;
    }

    @Override
    public l_2 a(String string) {
        // Handles a string model the same way as an object model, storing it in G and setting M.
        G = string;
        M = true;
        return this;
    }

    public AppRequestBuilder<TranscodeType> a(a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public l_2 a(a.f.a.v.g requestListener) {
        // The superclass result is ignored, and this builder is returned instead.
        super.a(requestListener);
        return this;
    }

    @Override
    public l_2 a(Integer resourceId) {
        // The resource id goes through the superclass, unlike the object and string models, which
        // are stored here.
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public a_2 a(a.f.a.r.k_2 transformation) {
        // Applies the transformation with the same true flag that AppRequestOptions passes.
        return (AppRequestBuilder<TranscodeType>) a(transformation, true);
    }
}
