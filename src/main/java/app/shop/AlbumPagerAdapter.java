/*
 * Shows one full-size picture per url in a pager, loads each through the shared ImageLoader, and
 * reports taps by page position when a listener is given.
 */
package app.shop;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages of pictures, one per url. With a listener, a tap on a picture reports its position.
 */
public class AlbumPagerAdapter extends PagerAdapter {

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    /**
     * Public and mutable. After changing it, the owner must call notifyDataSetChanged so the pager
     * picks up the new count.
     */
    public final ArrayList<String> urls = new ArrayList<String>();
    private final Activity activity;
    private final OnPhotoClickListener listener;

    public AlbumPagerAdapter(Activity activity, OnPhotoClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With a null listener the picture gets no click handler.
        if (listener != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is built. If urls is reordered later, a
                    // tap reports the index the page was created with.
                    listener.onPhotoClick(position);
                }
            });
        }
        // Loading is asynchronous, so the view is added empty and filled when the image arrives.
        ImageLoader.getInstance().displayImage(urls.get(position), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
