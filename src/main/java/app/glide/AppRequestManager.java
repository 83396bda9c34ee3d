package app.glide;

import a.f.a.e;
import a.f.a.l_2;
import a.f.a.m_2;
import a.f.a.s.h_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Request manager that hands out AppRequestBuilder instances, so requests made through it use the
 * app's builder type.
 */
public class AppRequestManager extends m_2 {
    public AppRequestManager(e glide, h_2 lifecycle,
                             a.f.a.s.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public l_2 a(Class resourceClass) {
        // Every builder this manager creates is an AppRequestBuilder, which the casts in the other
        // overrides rely on.
        return new AppRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    public l_2 d(Drawable drawable) {
        return (AppRequestBuilder) super.d(drawable);
    }

    @Override
    public l_2 e() {
        return (AppRequestBuilder) super.e();
    }

    @Override
    public l_2 f() {
        return (AppRequestBuilder) super.f();
    }

    @Override
    public l_2 a(Object model) {
        return (AppRequestBuilder) super.a(model);
    }

    @Override
    public void a(a.f.a.v.h_2 requestOptions) {
        // Options of another type are merged into a new AppRequestOptions before they are applied.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().a(requestOptions));
        }
    }

    @Override
    public l_2 a(String string) {
        // String and integer models go through the builder returned by f(), not through the
        // superclass path.
        return (AppRequestBuilder) f().a(string);
    }

    @Override
    public l_2 a(Integer resourceId) {
        return (AppRequestBuilder) f().a(resourceId);
    }
}
