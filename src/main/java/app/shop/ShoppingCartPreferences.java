/*
 * Gives the sidebar both halves of the cart count. cartCounter reads the count last stored on this
 * device, and refresh() asks the server for a new one through the dispatcher, whose operation
 * stores it.
 */
package app.shop;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.Request;

/**
 * The sidebar's view of the cart count: reads the stored count and asks the server for a fresh one.
 */
public final class ShoppingCartPreferences {

    /** Request type of the cart count sync (ShoppingCartCountSyncOperation). */
    public static final int CART_COUNT_REQUEST = 901;

    public final ShoppingCartPreferencesHolder cartCounter;
    private final RequestDispatcher dispatcher;

    public ShoppingCartPreferences(Context context, RequestDispatcher dispatcher) {
        this.cartCounter = new ShoppingCartPreferencesHolder(context);
        this.dispatcher = dispatcher;
    }

    /**
     * Fetches the cart count of shop 845; the operation stores it and posts a ShoppingCartCountEvent.
     */
    public void refresh() {
        Request request = new Request(CART_COUNT_REQUEST);
        // The id goes into the request as text, "845", since request values here are strings.
        request.put("com.torlanix.extra.shopId", Integer.toString(845));
        dispatcher.fireRequest(request);
    }
}
