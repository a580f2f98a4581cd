/*
 * onCreate reads the URL list and the start index from the intent, builds a ViewPager around an
 * AlbumPagerAdapter and makes the pager the whole content view. finish reads the pager's current
 * item back out.
 */
package com.torlanix.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.shop.AlbumPagerAdapter;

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
        // The imageUrls extra must be present: addAll of null throws NullPointerException.
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("com.torlanix.product.extra.imageUrls");
        pager = new ViewPager(this);
        AlbumPagerAdapter adapter = new AlbumPagerAdapter(this, null);
        adapter.urls.addAll(urls);
        pager.setAdapter(adapter);
        // Starts at 0 when the index extra is absent; ViewPager clamps an out-of-range index into
        // the adapter's range.
        pager.setCurrentItem(getIntent().getIntExtra("com.torlanix.product.extra.imageIndex", 0));
        setContentView(pager);
    }

    @Override
    public void finish() {
        // Set in finish, so back and every other exit return the index, always with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("resultExtraPageIndex", pager.getCurrentItem()));
        super.finish();
    }
}
