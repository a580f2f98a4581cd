/*
 * Wraps the default shared preferences for e-coupon sharing; markInvited adds a coupon id to the
 * stored set of invited coupons.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * What the e-coupon sharing remembers, in the default preferences next to ECouponStore's lists:
 * when friends were last invited ("com.ecouponshare.last.trigger") and the coupons invited for.
 */
final class EcouponShareStore {

    public final SharedPreferences preferences;

    EcouponShareStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void markInvited(int couponId) {
        // Copies the stored set before adding, because the set returned by getStringSet must not
        // be changed in place. Adding an id that is already present leaves the set as it was.
        Set<String> invited = new HashSet<String>(preferences.getStringSet("com.ecouponshare.invited", new HashSet<String>()));
        invited.add(String.valueOf(couponId));
        // commit writes synchronously, so the id is stored by the time the call returns.
        preferences.edit().putStringSet("com.ecouponshare.invited", invited).commit();
    }
}
