package app.request;

import app.glide.AppRequestManager;
import app.request.manager.LoaderLifecycle;
import app.request.manager.ManagerRetriever;
import app.request.manager.ManagerTreeNode;

import android.content.Context;

/**
 * Always builds an AppRequestManager, so every lifecycle and tree node gets the app's manager
 * subclass.
 */
public final class RequestBuilderFactory implements ManagerRetriever.ManagerFactory {
    @Override
    public ImageRequestManager build(ImageLoader glide,
                        LoaderLifecycle lifecycle,
                        ManagerTreeNode treeNode,
                        Context context) {
        return new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
