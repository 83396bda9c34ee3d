package app.glide;

import a.f.a.j_2;
import a.f.a.r.f;
import a.f.a.r.g;
import a.f.a.r.m.k_2;
import a.f.a.v.a_2;
import a.f.a.v.h_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Options subclass whose overrides cast each chained result back to AppRequestOptions, so chains
 * keep this type.
 */
public final class AppRequestOptions extends h_2 implements Cloneable {
    @Override
    public a_2 b(boolean value) {
        // The cast throws ClassCastException unless the superclass returns this same instance.
        return (AppRequestOptions) super.b(value);
    }

    @Override
    public a_2 clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * Sets u and returns this directly, without calling the superclass.
     */
    @Override
    public a_2 d() {
        u = true;
        return this;
    }

    @Override
    public a_2 e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public a_2 f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public a_2 g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public a_2 h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public a_2 a(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public a_2 b(Drawable errorDrawable) {
        return (AppRequestOptions) super.b(errorDrawable);
    }

    @Override
    public a_2 a(k_2 diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public a_2 b(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    @Override
    public a_2 a(j_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public a_2 a(Drawable fallbackDrawable) {
        return (AppRequestOptions) super.a(fallbackDrawable);
    }

    @Override
    public a_2 a(int value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public a_2 a(boolean isCacheable) {
        return (AppRequestOptions) super.a(isCacheable);
    }

    @Override
    public a_2 a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public a_2 a(f signature) {
        return (AppRequestOptions) super.a(signature);
    }

    @Override
    public a_2 a(g option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public a_2 a(Class clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    @Override
    public a_2 a(a.f.a.r.b decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @Override
    public a_2 a(a.f.a.r.o.b.k_2 downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * Merging other options keeps the receiver's type, so the merged result is still an
     * AppRequestOptions.
     */
    @Override
    public AppRequestOptions a(a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public a_2 a() {
        return (AppRequestOptions) super.a();
    }

    /**
     * Passes true as the second argument of the two-argument a for a bitmap transformation.
     */
    public AppRequestOptions a(a.f.a.r.k_2<Bitmap> transformation) {
        return (AppRequestOptions) a(transformation, true);
    }
}
