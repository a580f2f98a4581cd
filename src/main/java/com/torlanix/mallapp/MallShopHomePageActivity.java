/*
 * Loads in two steps. While no shop introduction is held, onResume fires request 1101. Its answer
 * sets shopIntroduce, shows the signboard and fires the category request, and that answer fills
 * the sale-page list. The static accessors give outside code access to shopIntroduce and to the
 * mall-home navigation.
 */
package com.torlanix.mallapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.MainActivity;
import com.torlanix.data.model.SalePageList;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.data.model.ShopIntroduceEntity;
import com.torlanix.data.model.ShopIntroduction;
import com.torlanix.shop.s000845.R;

import app.shop.AppNavigator;
import app.shop.BaseArrayAdapter;
import app.shop.BaseRequestActivity;
import app.shop.MallCategoryClickListener;
import app.shop.MallHomeClickListener;
import app.shop.OrderByType;
import app.shop.SalePageCategoryFragment;
import app.shop.SalePageClickListener;

/**
 * A shop's home page in the mall ("com.torlanix.mallapp.extra.shopId"): its signboard and the sale
 * pages of its category (requests 1101, then 300), with buttons to the mall home and to the
 * category list. A tap on a sale page opens it.
 */
public final class MallShopHomePageActivity extends BaseRequestActivity {

    private ShopIntroduceEntity shopIntroduce;
    private BaseArrayAdapter<SalePageShort> adapter;

    public static ShopIntroduceEntity getShopIntroduce(MallShopHomePageActivity activity) {
        return activity.shopIntroduce;
    }

    /**
     * shopIntroduce is null until request 1101 answers, so calling this earlier throws.
     */
    public static int getCategoryId(MallShopHomePageActivity activity) {
        return activity.shopIntroduce.CategoryId;
    }

    public static void onHomeClick(MallShopHomePageActivity activity) {
        // CLEAR_TOP brings back an existing MainActivity in the task and closes the screens above
        // it, instead of stacking a new one.
        activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_mall_shop_home);
        findViewById(R.id.screen_mall_shop_home).setOnClickListener(new MallHomeClickListener(this));
        findViewById(R.id.screen_mall_shop_categories).setOnClickListener(new MallCategoryClickListener(this));
        // The anonymous subclass's initializer block sets extra once, after the BaseArrayAdapter
        // constructor has run.
        adapter = new BaseArrayAdapter<SalePageShort>(this, SalePageCategoryFragment.SalePageRow.class) {
            {
                extra = new SalePageClickListener(MallShopHomePageActivity.this);
            }
        };
        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard stops later resumes from fetching again once the introduction is held. The
        // shop id is 0 when the extra is missing and is sent as a string.
        if (shopIntroduce == null) {
            Request request = new Request(1101);
            request.put("com.torlanix.extra.shopId", String.valueOf(getIntent().getIntExtra("com.torlanix.mallapp.extra.shopId", 0)));
            fireRequest(request);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // Skips answers to requests this activity did not fire or has already handled.
        if (!mRequestList.remove(request)) {
            return;
        }
        setSupportProgressBarIndeterminateVisibility(false);
        // Every request type other than 1101 is taken to be the category answer.
        if (request.getRequestType() == 1101) {
            ShopIntroduction introduction = data.getParcelable("com.torlanix.extra.shopIntroduction");
            shopIntroduce = introduction.ShopIntroduceEntity_2;
            // SpSignboardUrl gets "http:" prefixed, so it is treated as an address without a
            // scheme.
            ImageLoader.getInstance().displayImage("http:" + shopIntroduce.SpSignboardUrl,
                    (ImageView) findViewById(R.id.screen_mall_shop_signboard));
            // The category request goes out only after the introduction arrives, because it needs
            // the CategoryId from that answer.
            fireRequest(AppNavigator.createCategoryRequest(shopIntroduce.CategoryId, OrderByType.c, 0, 20));
        } else {
            SalePageList list = data.getParcelable("com.torlanix.extra.salePageList");
            // Replaces the adapter's rows with the returned sale pages.
            adapter.setItems(list.List);
        }
    }
}
