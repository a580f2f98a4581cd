/*
 * Reads the cart item count from the app's shared preference file under KEY. The sync operation
 * writes it, so readers see the last synced value.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored count of items in the shopping cart (written by ShoppingCartCountSyncOperation).
 */
public class ShoppingCartPreferencesHolder {

    /**
     * Writers must use this same key and file for getCount to see their value.
     */
    public static final String KEY = "com.torlanix.shoppingcart.count";

    public final SharedPreferences preferences;

    public ShoppingCartPreferencesHolder(Context context) {
        this.preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    /** The stored count, 0 when none is stored. */
    public int getCount() {
        return preferences.getInt(KEY, 0);
    }
}
