/*
 * Gives Glide's RequestManagerRetriever its request managers. Each build call returns a new
 * AppRequestManager made from the given Glide instance, lifecycle, tree node and context. Wherever
 * this factory is used, the managers it hands out are that class.
 */
package app.request;

import app.glide.AppRequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import android.content.Context;

public final class RequestBuilderFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide,
                        Lifecycle lifecycle,
                        RequestManagerTreeNode treeNode,
                        Context context) {
        return new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
