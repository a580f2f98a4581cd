/*
 * Resizes an image view once Universal Image Loader delivers a bitmap, so the picture keeps its
 * aspect ratio at the view's current width.
 */
package app.shop;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Gives the loaded video frame the height that keeps its proportions at the view's width.
 */
final class ThumbnailLoadListener extends SimpleImageLoadingListener {

    private final InfomoduleDetailFragment fragment;

    ThumbnailLoadListener(InfomoduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The view is skipped when the fragment is detached, there is no bitmap, or the view has
        // no width yet.
        if (fragment.isAdded() && bitmap != null && view.getWidth() > 0) {
            // Integer math: width 600 and a 320x180 bitmap give 600*180/320 = 337.
            view.getLayoutParams().height = view.getWidth() * bitmap.getHeight() / bitmap.getWidth();
            view.requestLayout();
        }
    }
}
