/*
 * Backs an expandable list where each group is one coupon of the first shop in the list, and the
 * children come from the shared items list, filtered per coupon. items starts with a pick row and
 * an invite row. Callers may replace it, for example with ECouponHelper.buildGiftMemberList, and
 * may set statusMap and hasNoStatus. Group rows show the coupon title with the member's status
 * below; child rows show a fixed label or the gift's text.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The e-coupons of a shop (the first shop of the list), one group each. Under every coupon, the
 * child rows (items): picking it, inviting friends, and the gifts the member sent of that coupon.
 */
final class ECouponGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<ECouponDetail> coupons;
    /**
     * Keyed by the coupon Id as a string; null until statuses are known.
     */
    HashMap<String, ECouponMemberECouponStatusList> statusMap;
    /**
     * Shared by all groups. A GiftRow appears only under the coupon matching its couponId, while
     * every other row appears under every coupon.
     */
    List<ECouponListItem> items = new ArrayList<ECouponListItem>();
    /**
     * When true, status notes stay blank even if statusMap holds entries.
     */
    boolean hasNoStatus;

    ECouponGroupAdapter(Context context, ECouponShopECouponList couponList) {
        this.context = context;
        // The list must hold at least one shop, since get(0) throws otherwise. The coupon list is
        // held by reference, so later changes to it show in the groups.
        this.coupons = couponList.ShopECouponList.get(0).ECouponList;
        items.add(new ECouponListItem.CouponRow());
        items.add(new ECouponListItem.TaskContinuation());
    }

    ECouponDetail getGroupItem(int groupPosition) {
        return coupons.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return coupons.size();
    }

    /** The coupon's child rows: the shared rows and its own gift rows. */
    private List<ECouponListItem> children(int groupPosition) {
        // Rebuilt on every call, so counts and positions follow items as it stands. For example,
        // items of pick, invite, a gift for coupon 7 and a gift for coupon 9 give three rows under
        // coupon 7 and two under a coupon without gifts.
        ArrayList<ECouponListItem> rows = new ArrayList<ECouponListItem>();
        for (ECouponListItem item : items) {
            if (!(item instanceof ECouponListItem.GiftRow) || ((ECouponListItem.GiftRow) item).couponId == coupons.get(groupPosition).Id) {
                rows.add(item);
            }
        }
        return rows;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return coupons.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Coupon Ids serve as group ids, but with hasStableIds false the list does not rely on
        // them across changes.
        return coupons.get(groupPosition).Id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, since rows have no id of their own and shift whenever
        // items changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ECouponDetail coupon = coupons.get(groupPosition);
        // Each group row shows the title with the member's status for that coupon as the note.
        return row(context, convertView, parent, couponTitle(context, coupon), statusText(context, statusMap, hasNoStatus, coupon));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ECouponListItem item = children(groupPosition).get(childPosition);
        String text;
        // Gift rows are tested first; a row that is neither a gift nor an invite row gets the pick
        // label.
        if (item instanceof ECouponListItem.GiftRow) {
            text = ((ECouponListItem.GiftRow) item).text;
        } else if (item instanceof ECouponListItem.TaskContinuation) {
            text = context.getString(R.string.ecoupon_ui_invite_friends);
        } else {
            text = context.getString(R.string.ecoupon_ui_get_coupon);
        }
        // Children pass an empty note so that a recycled view loses any text left from an earlier
        // row.
        return row(context, convertView, parent, text, "");
    }

    /** Name and discount, e.g. "Summer sale: 100 off". */
    static String couponTitle(Context context, ECouponDetail coupon) {
        return context.getString(R.string.ecoupon_ui_coupon_title, coupon.Name, coupon.DiscountPrice);
    }

    /** The member's status of the coupon, or nothing while statuses are unknown or absent. */
    static String statusText(Context context, HashMap<String, ECouponMemberECouponStatusList> statusMap, boolean hasNoStatus, ECouponDetail coupon) {
        // Looked up by String.valueOf of the Id, so a coupon with Id 12 needs the key "12".
        ECouponMemberECouponStatusList status = (statusMap == null || hasNoStatus) ? null : statusMap.get(String.valueOf(coupon.Id));
        return status == null ? "" : context.getString(R.string.ecoupon_ui_status, status.StatusDef);
    }

    /** A two-line row: title and note. */
    static View row(Context context, View convertView, ViewGroup parent, CharSequence title, CharSequence note) {
        // A recycled view is reused as is, which assumes it came from this same layout. Both text
        // views are set every time, so no old text remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(note);
        return row;
    }
}
