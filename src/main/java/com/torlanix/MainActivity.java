/*
 * Main screen built around a DrawerLayout: the sidebar fragment lives in the drawer, the Up button
 * toggles it, and the options menu holds the cart action. Between onResume and onPause the
 * activity is registered on AppEventBus. Each resume with content_frame empty fires request 1101
 * for shop 845, and onRequestFinished turns the returned ShopIntroduction into the
 * ShopHomeFragment page.
 */
package com.torlanix;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ShopIntroduction;
import com.torlanix.event.ShoppingCartCountEvent;
import com.torlanix.shop.s000845.R;

import app.shop.AppEventBus;
import app.shop.AppUtils;
import app.shop.BaseRequestActivity;
import app.shop.FragmentPageInfo;
import app.shop.ShopHomeFragment;
import app.shop.SidebarFragment;

/**
 * Main screen: the sidebar in a drawer, the shop home as content (shown once the shop introduction
 * has arrived) and the cart action with its badge.
 */
public class MainActivity extends BaseRequestActivity {

    private DrawerLayout drawer;
    private View sidebar;
    private ShoppingCartActionProvider cartAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        sidebar = findViewById(R.id.main_sidebar);
        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                AppEventBus.getInstance().post("onSlidingMenuOpened");
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The FragmentManager restores the sidebar fragment after recreation, so it is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_sidebar, new SidebarFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventBus eventBus = AppEventBus.getInstance();
        // Paired with the unregister in onPause, so ShoppingCartCountEvent reaches
        // onEventMainThread only while the screen is in the foreground.
        eventBus.register(this, eventBus.defaultMethodName, false, 0);
        // The shop home needs the shop introduction, so it is fetched until the home is shown.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            Request request = new Request(1101);
            request.put("com.torlanix.extra.shopId", Integer.toString(845));
            // With memory caching, the fetch repeated on each resume can reuse an earlier result.
            request.setMemoryCacheEnabled(true);
            fireRequest(request);
        }
    }

    @Override
    public void onPause() {
        AppEventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Results of requests this activity did not fire, or has already handled, are dropped,
        // because remove on the inherited mRequestList returns false for them.
        if (!mRequestList.remove(request)) {
            return;
        }
        setSupportProgressBarIndeterminateVisibility(false);
        ShopIntroduction intro = resultData.getParcelable("com.torlanix.extra.shopIntroduction");
        // The second emptiness check stops a duplicate home, e.g. when two resumes both fired
        // requests before either answered.
        if (intro != null && getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            FragmentPageInfo page = new FragmentPageInfo(this);
            page.fragment = ShopHomeFragment.newInstance(intro);
            AppUtils.showPage(this, page);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The provider is created only here, so cartAction is null until the menu exists, which
        // onEventMainThread checks for.
        cartAction = new ShoppingCartActionProvider(this);
        MenuItem item = menu.add(R.string.sidebar_cart).setActionProvider(cartAction);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate serves as the drawer toggle.
        if (item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(sidebar)) {
                drawer.closeDrawer(sidebar);
            } else {
                drawer.openDrawer(sidebar);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void closeSidebar() {
        drawer.closeDrawer(sidebar);
    }

    public final void onEventMainThread(ShoppingCartCountEvent event) {
        if (cartAction != null) {
            cartAction.updateBadge();
        }
    }
}
