/*
 * Checks that the favourite checkboxes and the shopping cart screen change both local storage and
 * the server that AppHost starts before each test and stops after it. The class is also the
 * event-bus subscriber, recording events in arrival order, and the request listener, keeping the
 * last successful reply. The run helper sends a request and then drives AppHost until idle, so a
 * reply is read only after it has arrived. setUp starts the server before registering on the bus,
 * and tearDown undoes the two steps in reverse order.
 */
package app.shop;

import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.shown;
import static com.torlanix.host.Screens.start;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.data.model.ShoppingCartData;
import com.torlanix.event.ShoppingCartCountEvent;
import com.torlanix.host.AppHost;
import com.torlanix.product.ProductTabActivity;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesCartTest implements RequestManager.RequestListener {

    /**
     * Application from Robolectric, used as the context for requests, stores and started screens.
     */
    private Application app;
    /**
     * Each test gets a fresh instance of this class, so the list starts empty and the asserted
     * sizes count only that test's events.
     */
    private final ArrayList<Object> events = new ArrayList<Object>();
    /**
     * Set only by onRequestFinished, because the error callbacks are empty; after a failed request
     * it still holds the previous reply, or null before any reply.
     */
    private Bundle result;

    /**
     * The bus delivers by parameter type, so string events are recorded and later compared by
     * their text.
     */
    public void onEvent(String event) {
        events.add(event);
    }

    public void onEvent(ShoppingCartCountEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppEventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        AppEventBus.getInstance().unregister(this);
        AppHost.stopServer();
    }

    public void onRequestFinished(Request r, Bundle data) {
        result = data;
    }

    public void onRequestConnectionError(Request r, int status) {
    }

    public void onRequestDataError(Request r) {
    }

    public void onRequestCustomError(Request r, Bundle data) {
    }

    /**
     * Only the request's own listener is this object; the reply reaches result once runUntilIdle
     * has let the queued work finish, and not before.
     */
    private Bundle run(Request request) throws Exception {
        RequestManagerProvider.get(app).execute(request, this);
        AppHost.runUntilIdle();
        return result;
    }

    /**
     * Asks the server for shop 845's favourite count; Bundle.getInt gives 0 if the reply lacks the
     * key.
     */
    private int serverFavourites() throws Exception {
        Request count = new Request(801);
        count.put("com.torlanix.extra.shopId", "845");
        return run(count).getInt("com.torlanix.extra.traceSalePageCount");
    }

    /**
     * Fetches shop 845's cart as stored on the server, so assertions can see what a save or an add
     * left there.
     */
    private ShoppingCartData serverCart() throws Exception {
        Request cart = new Request(906);
        cart.put("com.torlanix.extra.shopId", "845");
        return run(cart).getParcelable("com.torlanix.extra.shoppingCart");
    }

    /**
     * Reads the local favourite store, which keeps one preference entry per favourited sale page,
     * keyed by its id as a string.
     */
    private boolean stored(String salePageId) {
        return new FavoriteStore(app).preferences.contains(salePageId);
    }

    @Test
    public void favouriteBoxOfRelatedProductsAddsThenRemoves() throws Exception {
        // Uses the product grid of article 1's detail screen, built by ShopHomeTest.detail.
        GridView products = (GridView) ShopHomeTest.detail("article", 1).getView()
                .findViewById(R.id.infomodule_detail_inc_products);
        // Asks the adapter for row 1, the tile of sale page 102, with no view to reuse, so it
        // builds a fresh row bound to that product.
        CheckBox box = (CheckBox) products.getAdapter().getView(1, null, products).findViewById(R.id.salepage_list_small_fav_chkbox);
        assertFalse(box.isChecked());
        box.performClick();
        AppHost.runUntilIdle();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("102"));
        // The server starts with one favourite, so one add brings the count to 2 and the removal
        // below brings it back to 1.
        assertEquals(2, serverFavourites());
        // One click posts exactly one event, and the second click adds one more, giving the size
        // of 2 checked below.
        assertEquals(Arrays.<Object>asList("onTraceItemAddOrRemoveSuccess"), events);

        box.performClick();
        AppHost.runUntilIdle();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("102"));
        assertEquals(1, serverFavourites());
        assertEquals(2, events.size());
    }

    @Test
    public void favouriteTagOfTheProductPageAdds() throws Exception {
        // Opens the product page of sale page 104, whose favourite box starts unchecked.
        Activity page = start(new Intent(app, ProductTabActivity.class).putExtra("com.torlanix.product.extra.salePageId", 104)).get();
        CheckBox box = (CheckBox) page.findViewById(R.id.screen_product_favorite);
        assertFalse(box.isChecked());
        box.performClick();
        AppHost.runUntilIdle();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("104"));
        assertEquals(2, serverFavourites());
    }

    /**
     * Reads a tag's fill colour; the background must be a GradientDrawable whose colour is set, or
     * the cast or the call fails.
     */
    private static int colour(View tag) {
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void cartShowsAvailableThenSoldOutLinesChangesQuantityAndTakesNewItems() throws Exception {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.shoppingcartv3.shopId", 845);
        // Opens the cart inside a ContentFragmentHolder for shop 845; at first it has one
        // available line, the tee, and one sold-out line, the shoes.
        ActivityController<ContentFragmentHolder> screen = start(redirect(MemberFragment.class, args));
        ListFragment cart = (ListFragment) shown(screen.get());
        ListAdapter rows = cart.getListAdapter();
        assertEquals(2, rows.getCount());
        ShoppingCartItemView tee = (ShoppingCartItemView) rows.getView(0, null, cart.getListView());
        ShoppingCartItemView shoes = (ShoppingCartItemView) rows.getView(1, null, cart.getListView());
        assertEquals("Striped tee", text(tee.title));
        assertEquals("Size 27", text(shoes.skuProperty));
        // The sold-out line cannot lower its quantity, so its decrease button is disabled.
        assertFalse(shoes.decreaseButton.isEnabled());
        assertEquals(View.GONE, tee.storeDeliveryTag.getVisibility());
        assertEquals("Save 100 over 1000", text(tee.promotionTag));
        // With only these two lines the tee's promotion tag is disabled; after the tote is added
        // below it is enabled.
        assertFalse(tee.promotionTag.isEnabled());

        tee.increaseButton.performClick();
        AppHost.runUntilIdle();
        // Takes a new row view from the adapter so the label reflects the rebound data; one
        // increase from 2 gives 3.
        assertEquals("數量: 3", text(((ShoppingCartItemView) rows.getView(0, null, cart.getListView())).qtyLabel));

        Request add = AppNavigator.createAddToCartRequest(845, 103, 1031, 1);
        // Adds one unit of product 103, SKU 1031, straight on the server; the reply's return code
        // must be the success code the server sends.
        assertEquals("API0001", ((ReturnCode) run(add).getParcelable("com.torlanix.extra.returnCode")).ReturnCode);
        // Pausing and resuming the screen makes the cart load again, so the same adapter then
        // shows the tote between the tee and the sold-out shoes.
        screen.pause().resume();
        AppHost.runUntilIdle();
        assertEquals(3, rows.getCount());
        ShoppingCartItemView tote = (ShoppingCartItemView) rows.getView(1, null, cart.getListView());
        assertEquals("Canvas tote bag", text(tote.title));
        assertEquals("Store pickup", text(tote.storeDeliveryTag));
        // Store pickup lines get a blue tag and promotion tags a light grey fill, read through
        // colour().
        assertEquals(0xFF2A9FD6, colour(tote.storeDeliveryTag));
        assertEquals(0xFFDBDBDB, colour(tote.promotionTag));
        assertTrue(((ShoppingCartItemView) rows.getView(0, null, cart.getListView())).promotionTag.isEnabled());
    }

    @Test
    public void savedCartIsStoredAndCountSyncIsAnnounced() throws Exception {
        ShoppingCartData cart = serverCart();
        // Changes the first available line to quantity 4 and empties the sold-out list before
        // saving; the reply and a new fetch must both show that change.
        cart.SalePageList.get(0).Qty = 4;
        cart.SoldoutSalePageList.clear();
        ShoppingCartData saved = run(AppNavigator.createSaveCartRequest(cart)).getParcelable("com.torlanix.extra.shoppingCart");
        assertEquals(0, saved.SoldoutSalePageList.size());
        assertEquals(4, serverCart().SalePageList.get(0).Qty);

        // The dispatcher executes with no listener, so this refresh does not touch result; the
        // outcome is seen only through the preferences holder and the bus.
        new ShoppingCartPreferences(app, new RequestDispatcher() {
            public void fireRequest(Request request) {
                RequestManagerProvider.get(app).execute(request, null);
            }
        }).refresh();
        AppHost.runUntilIdle();
        // After the refresh the stored cart count is 1, and the first recorded event is the count
        // event it posts.
        assertEquals(1, new ShoppingCartPreferencesHolder(app).getCount());
        assertTrue(events.get(0) instanceof ShoppingCartCountEvent);
    }
}
