package com.torlanix.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pages the given pictures full screen, starting at the given index. The page shown last goes back
 * to the caller under "resultExtraPageIndex".
 */
public final class LargePicturePagerActivity extends SherlockFragmentActivity {

    /** A text shown under the pictures. */
    public static final class PictureDescription implements Serializable {
        public String text;
    }

    private ViewPager pager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("com.torlanix.product.extra.imageUrls");
        PictureDescription description = (PictureDescription) getIntent().getSerializableExtra("com.torlanix.product.extra.pictureDescription");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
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
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (description != null) {
            TextView text = new TextView(this);
            text.setText(description.text);
            root.addView(text);
        }
        setContentView(root);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("resultExtraPageIndex", pager.getCurrentItem()));
        super.finish();
    }
}
