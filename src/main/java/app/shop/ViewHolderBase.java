/*
 * Item-view contract for adapters: createView builds a row view once, then bindView fills that
 * view for each item, using the Context, a shared ImageLoader and the adapter's extra value.
 */
package app.shop;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A light-weight holder that builds one item view and binds items to it. Adapters keep the holder
 * as the tag of the view it built.
 */
public abstract class ViewHolderBase {

    public abstract View createView(Context context);

    /**
     * extra is whatever the adapter passes along with every item, e.g. the current location.
     */
    public abstract void bindView(Context context, ImageLoader imageLoader, Object item, Object extra);
}
