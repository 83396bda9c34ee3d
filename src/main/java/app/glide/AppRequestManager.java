/*
 * Makes Glide's request manager hand out AppRequestBuilder instances and hold its default options
 * as AppRequestOptions. as() creates every builder here; asDrawable, asBitmap and the load
 * overloads reach it, which is why their casts to AppRequestBuilder hold.
 */
package app.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                             com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // glide and context are fields inherited from RequestManager, and the new builder is tied
        // to this manager.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder<Drawable> load(Drawable drawable) {
        return (AppRequestBuilder) super.load(drawable);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public RequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain options are copied into a fresh AppRequestOptions through apply, so the stored
        // options are always of this class and keep the narrowed chaining methods.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public RequestBuilder<Drawable> load(String string) {
        // String and integer models go through the builder returned by asDrawable(), not through the
        // superclass path.
        return (AppRequestBuilder) asDrawable().load(string);
    }

    @Override
    public RequestBuilder<Drawable> load(Integer resourceId) {
        // The resource id is loaded as a Drawable through the same builder route as the string
        // overload.
        return (AppRequestBuilder) asDrawable().load(resourceId);
    }
}
