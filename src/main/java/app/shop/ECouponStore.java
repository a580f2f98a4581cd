package app.shop;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.model.ECouponCouponDetail;
import com.torlanix.data.model.ECouponCouponInfo;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponMemberList;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Store ECoupon lists in SharedPreferences.
 */
public class ECouponStore {

    public SharedPreferences prefs;

    private ECouponHelper helper;

    /**
     * Leaves prefs and helper null, so every load and save method throws NullPointerException
     * until prefs is assigned.
     */
    public ECouponStore() {
    };

    public ECouponStore(FragmentActivity fragmentActivity) {
        // Uses the app-wide default preferences file, so every ECouponStore instance reads and
        // writes the same saved lists.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(fragmentActivity);
        this.helper = new ECouponHelper();
    }

    /**
     * Checks if there is any new promotion
     */
    public final boolean hasNewPromotion(ECouponShopECouponList currentList) {
        // Load the saved promotion list
        ECouponShopECouponList savedList = loadPromotions();
        // If there is no saved list, every promotion counts as new
        if (savedList == null) {
            return true;
        }

        // Keys are ids converted with String.valueOf, so every lookup below must convert the same
        // way.
        HashMap<String, Integer> savedPromotionIds = ECouponStore.indexPromotionIds(savedList);

        // Find promotion ID one by one
        for (ECouponShopECoupon shopCoupon : currentList.ShopECouponList) {
            ArrayList<ECouponDetail> coupons = shopCoupon.ECouponList;
            for (ECouponDetail detail : coupons) {
                // Only presence in the saved list matters; a saved promotion missing from the
                // current list does not count as new.
                if (!savedPromotionIds.containsKey(String.valueOf(detail.Id))) {
                    // return true if it can not find one promotion in the cache
                    return true;
                }
            }
        }
        // if all saved, return false
        return false;
    }

    /**
     * Replaces the whole saved list, which the new-promotion and new-drawout checks compare
     * against. commit() writes synchronously, so a load right after sees this list.
     */
    public final void savePromotions(ECouponShopECouponList list) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString("com.ecouponshare.promotion", GsonProvider.gson.toJson(list));
        e.commit();
    }

    /**
     * Loads the saved promotion list.
     * 
     * @return the saved promotion list, or null if none is saved
     */
    public final ECouponShopECouponList loadPromotions() {

        // contains() tells "never saved" (null) apart from saved, so the empty getString default
        // is not reached.
        if (prefs.contains("com.ecouponshare.promotion")) {
            String json = prefs.getString("com.ecouponshare.promotion", "");
            // If null was saved, Gson stored "null" and parsing returns null again, the same as
            // having no saved list.
            return GsonProvider.gson.fromJson(json, ECouponShopECouponList.class);
        } else {
            return null;
        }
    }

    /**
     * Checks if there is any new draw out in the list
     * 
     * @param currentList the list to be compared with the cached one
     * @return the index, within its shop's coupon list, of the first new draw out, or -1 if there is none
     */
    public final int indexOfNewDrawout(ECouponShopECouponList currentList) {

        ECouponShopECouponList cachedList = loadPromotions();
        // With no cached list, the first drawout counts as new whether or not anything else is
        // new.
        if (cachedList == null) {
            // If there is no cached list, return the index of the first draw out
            for (ECouponShopECoupon coupon : currentList.ShopECouponList) {
                for (int i = 0; i < coupon.ECouponList.size(); i++) {
                    ECouponDetail detail = coupon.ECouponList.get(i);
                    // TypeDef is lower-cased before comparing, so "DrawOut" also matches; a null
                    // TypeDef throws NullPointerException.
                    if (detail.TypeDef.toLowerCase().equals("drawout")) {
                        // The index is relative to the current shop's ECouponList; for example, a
                        // drawout third in the second shop returns 2.
                        return i;
                    }
                }
            }
            return -1;
        }

        // If there is a cached list
        HashMap<String, Integer> savedPromotionIds = ECouponStore.indexPromotionIds(cachedList);
        // Find promotion ID one by one in cached list
        for (ECouponShopECoupon coupon : currentList.ShopECouponList) {
            // Only entries that are both new and drawouts count; a new entry of another type is
            // passed over and the search goes on.
            for (int i = 0; i < coupon.ECouponList.size(); i++) {
                // If there is no this drawout id in the cache
                if (!savedPromotionIds.containsKey(String.valueOf(coupon.ECouponList.get(i).Id))) {
                    // and if it is a drawout, return its index
                    if (coupon.ECouponList.get(i).TypeDef.toLowerCase().equals("drawout")) { return i; }
                }
            }
        }
        // if all saved, return -1
        return -1;
    }

    /**
     * @param list
     * @return A HashMap mapping the id of each promotion, as a string, to the id
     */
    static HashMap<String, Integer> indexPromotionIds(ECouponShopECouponList list) {

        // The same id appearing in several shops collapses into one entry; callers only test
        // membership.
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        for (ECouponShopECoupon coupon : list.ShopECouponList) { // Uses for-each
            ArrayList<ECouponDetail> promotionList = coupon.ECouponList;
            for (ECouponDetail detail : promotionList) {
                result.put(String.valueOf(detail.Id), detail.Id);
            }
        }
        return result;
    }

    /**
     * Checks if there is any new feedback ECoupon
     * 
     * @param coupon Feedback coupon list from server
     * @return true if no list is saved locally or a feedback coupon is not found in it
     */
    public final boolean hasNewFeedbackCoupon(ECouponMemberList coupon) {

        // Only feedback coupons from the server are compared, so other coupon types never make
        // this return true.
        ECouponMemberList onlineFeedback = ECouponStore.filterFeedbackCoupons(coupon);
        ECouponMemberList feedback = this.loadFeedbackCoupons();

        // With no saved list, any server response counts as new, even one that holds no feedback
        // coupons.
        if (feedback != null) {
            HashMap<String, Integer> feedbackIds = ECouponStore.indexFeedbackIds(feedback);
            // check every ID
            for (ECouponCouponInfo detail : onlineFeedback.ECouponList) {
                for (ECouponCouponDetail childDetail : detail.ECouponList) {
                    if (!feedbackIds.containsKey(String.valueOf(childDetail.Id))) {
                        return true;
                    }
                }
            }
            return false;

        } else {
            return true;
        }
    }

    /**
     * This method saves the ECouponMemberList object to shared preferences.
     * 
     * @param list
     */
    public final void saveFeedbackCoupons(ECouponMemberList list) {
        SharedPreferences.Editor e = prefs.edit();
        // Saves the list as given; indexFeedbackIds later indexes every coupon in it, whatever its
        // type.
        e.putString("com.ecouponshare.feedback.coupon", GsonProvider.gson.toJson(list));

        e.commit();
    }

    /**
     * This method loads the saved feedback coupon list from shared preferences.
     * 
     * @return the saved feedback coupons, or null if none are saved
     */
    private ECouponMemberList loadFeedbackCoupons() {

        if (prefs.contains("com.ecouponshare.feedback.coupon")) {
            String json = prefs.getString("com.ecouponshare.feedback.coupon", "");
            return GsonProvider.gson.fromJson(json, ECouponMemberList.class);
        } else {
            return null;
        }
    }

    /**
     * @param list
     * @return A HashMap mapping the id of each feedback coupon, as a string, to the id
     */
    private static HashMap<String, Integer> indexFeedbackIds(ECouponMemberList list) {

        HashMap<String, Integer> result = new HashMap<String, Integer>();
        for (ECouponCouponInfo detail : list.ECouponList) { // Uses for-each
            ArrayList<ECouponCouponDetail> promotionList = detail.ECouponList;
            for (ECouponCouponDetail childDetail : promotionList) {
                result.put(String.valueOf(childDetail.Id), childDetail.Id);
            }
        }
        return result;
    }

    /**
     * Leave only 'feedback' list in ECoupon list
     * 
     * @param coupon origin ECoupon
     * @return new ECoupon containing only 'Feedback' data
     */
    private static ECouponMemberList filterFeedbackCoupons(ECouponMemberList coupon) {

        ECouponHelper helper = new ECouponHelper();

        ECouponMemberList list = new ECouponMemberList();
        ArrayList<ECouponCouponInfo> couponInfo = new ArrayList<ECouponCouponInfo>();
        ArrayList<ECouponCouponDetail> details = new ArrayList<ECouponCouponDetail>();
        for (ECouponCouponInfo info : coupon.ECouponList) {
            for (ECouponCouponDetail detail : info.ECouponList) {

                // Case-insensitive type match; a null TypeDef throws NullPointerException.
                if (detail.TypeDef.toLowerCase().equals("feedback")) {
                    details.add(detail);
                }
            }

            ECouponCouponInfo elem = new ECouponCouponInfo();
            elem.ECouponList = details;

            couponInfo.add(elem);
        }
        list.ECouponList = couponInfo;
        return list;
    }

    // ~ SQL statement builders ->

    public static String buildSelectSql(String table, String alias, String[] columns) {
        // For example, table "t", alias "a" and columns {"x","y"} give SELECT a.'x',a.'y' FROM t
        // a, ending with a space.
        StringBuilder sql = new StringBuilder("SELECT ");

        if (alias == null || alias.length() == 0) { throw new InvalidSqlException("Table alias required"); }

        appendQualifiedNames(sql, alias, columns);
        sql.append(" FROM ");
        sql.append(table);
        sql.append(' ');
        sql.append(alias);
        sql.append(' ');

        return sql.toString();
    }

    public static String buildDeleteSql(String table, String[] whereColumns) {
        StringBuilder sql = new StringBuilder("DELETE FROM ");
        sql.append(table);

        // A null or empty whereColumns produces a DELETE with no WHERE clause, which covers every
        // row.
        if (whereColumns != null && whereColumns.length > 0) {
            sql.append(" WHERE ");
            // Every condition ends in =?, so values are bound as parameters rather than written
            // into the text.
            appendQualifiedAssignments(sql, table, whereColumns);
        }

        return sql.toString();
    }

    /**
     * @param insertStatement the leading statement text, written before the table name
     */
    public static String buildInsertSql(String insertStatement, String table, String[] columns) {
        // insertStatement is used as given, so it must end with a space; "INSERT INTO " with table
        // t and {"a","b"} gives INSERT INTO t ('a','b') VALUES (?,?).
        StringBuilder sql = new StringBuilder(insertStatement);

        sql.append(table);
        sql.append(" (");

        appendQuotedValues(sql, columns);
        sql.append(") VALUES (");

        // One placeholder per column keeps the number of bind arguments equal to columns.length.
        appendPlaceholders(sql, columns.length);
        sql.append(')');

        return sql.toString();
    }

    public static String buildUpdateSql(String table, String[] updateColumns, String[] whereColumns) {
        StringBuilder sql = new StringBuilder("UPDATE ");

        sql.append(table).append(" SET ");
        appendAssignments(sql, updateColumns);

        sql.append(" WHERE ");
        // whereColumns is required here; null throws NullPointerException on cols.length.
        appendQualifiedAssignments(sql, table, whereColumns);

        return sql.toString();
    }

    /**
     * For example, alias t and {"a","b"} give t.'a'=? AND t.'b'=?; an empty array appends nothing.
     */
    public static StringBuilder appendQualifiedAssignments(StringBuilder builder, String alias, String[] cols) {
        String col;
        for (int i = 0; i < cols.length; i++) {
            col = cols[i];
            builder.append(alias).append(".'").append(col).append('\'');
            builder.append("=?");

            if (i < cols.length - 1) {
                builder.append(" AND ");
            }
        }
        return builder;
    }

    /**
     * For example, {"a","b"} gives 'a'=?,'b'=?, with no qualifier.
     */
    public static StringBuilder appendAssignments(StringBuilder builder, String[] cols) {
        String col;
        for (int i = 0; i < cols.length; i++) {
            col = cols[i];
            builder.append('\'').append(col).append('\'');
            builder.append("=?");

            if (i < cols.length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * For example, count 3 gives ?,?,?; a count of 0 or less appends nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; ++i) {
            if (i < count - 1) {
                builder.append("?,");
            } else {
                builder.append('?');
            }
        }
        return builder;
    }

    /**
     * For example, {"a","b"} gives 'a','b'; an empty array appends nothing.
     */
    public static StringBuilder appendQuotedValues(StringBuilder builder, String[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            builder.append('\'').append(values[i]).append('\'');
            if (i < length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * For example, alias a and {"x","y"} give a.'x',a.'y'.
     */
    public static StringBuilder appendQualifiedNames(StringBuilder builder, String alias, String[] values) {
        String col;
        int length = values.length;
        for (int i = 0; i < length; ++i) {
            col = values[i];
            builder.append(alias).append(".'").append(col).append('\'');

            if (i < length - 1) {
                builder.append(',');
            }
        }

        return builder;
    }
}
