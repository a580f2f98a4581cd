/*
 * Hosts a ProductFragment, built from the intent extras, in the content area.
 */
package com.torlanix.product;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import app.shop.ProductFragment;

/**
 * Shows the sale page of the extras: the one given under "com.torlanix.product.extra.salePageData",
 * or the one named by "com.torlanix.product.extra.salePageId".
 */
public class ProductTabActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, ahead of any content being set, as window features
        // require.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProductFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
