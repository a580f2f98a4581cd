package com.torlanix.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pages the given pictures full screen, starting at the given index. The page shown last goes back
 * to the caller under "resultExtraPageIndex".
 */
public final class LargePicturePagerActivity extends SherlockFragmentActivity {

    /** The type of AppNavigator.openLargePicture's description; every caller passes null. */
    public static final class PictureDescription implements Serializable {
    }

    private ViewPager pager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("com.torlanix.product.extra.imageUrls");
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(LargePicturePagerActivity.this);
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("com.torlanix.product.extra.imageIndex", 0));
        setContentView(pager);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("resultExtraPageIndex", pager.getCurrentItem()));
        super.finish();
    }
}
