/*
 * Keeps favorite sale page IDs in a private SharedPreferences file, one entry per ID.
 * handleFavoriteResult applies a finished add request (type 800) or remove request (type 803),
 * shows a toast and posts "onTraceItemAddOrRemoveSuccess" on the app bus. replaceFavorites
 * overwrites the whole set from a server list.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.TraceSalePage;
import com.torlanix.data.model.apiparams.SalePageItemValues;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;


/**
 * Stores IDs of favorite sale pages.
 * 
 * The preferences are updated from the results of the add and remove requests.
 */
public final class FavoriteStore {

    public SharedPreferences preferences;
    private Context context;

    public FavoriteStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("FavoritePreference",
                Context.MODE_PRIVATE);
    }

    public final void handleFavoriteResult(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 800: {
                // The parcelable under this key must be present, or reading salePageId throws
                // NullPointerException.
                int salePageId = Integer
                        .valueOf(((SalePageItemValues) bundle
                                .getParcelable("com.torlanix.extra.traceSalePageItem")).salePageId);
                // apply writes asynchronously. ID 42 is stored under key "42" with int value 42,
                // and a duplicate add just overwrites the same entry.
                preferences.edit().putInt(String.valueOf(salePageId), salePageId).apply();
                AppUtils.showToast(this.context,
                        this.context.getString(R.string.toast_favorite_add_success));
                AppEventBus.getInstance().post("onTraceItemAddOrRemoveSuccess");
                break;
            }
            // Handle success of removing a favorite.
            case 803:
                // The removed ID arrives as a string, so a non-numeric value throws
                // NumberFormatException, and removing a key that is not there changes nothing.
                int salePageId = Integer.valueOf(bundle
                        .getString("com.torlanix.extra.traceSalePageId"));
                preferences.edit().remove(String.valueOf(salePageId)).apply();
                AppUtils.showToast(this.context,
                        this.context.getString(R.string.toast_favorite_cancel));
                AppEventBus.getInstance().post("onTraceItemAddOrRemoveSuccess");
                break;
            default:
                break;
        }
    }

    public final void replaceFavorites(ArrayList<TraceSalePage> favoriteList) {
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing in the same editor before the puts drops IDs no longer on the list, and an
        // empty list leaves the store empty.
        editor.clear();
        for (TraceSalePage favorite : favoriteList)
            editor.putInt(String.valueOf(favorite.SalePageId), favorite.SalePageId);
        editor.apply();
    }
}
