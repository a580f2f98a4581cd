/*
 * Wraps the reply's ShopECouponList by reference, without copying it: the groups are its shops and
 * the children are each shop's ECouponList. Rows are drawn by ECouponGroupAdapter's shared
 * helpers, and statusMap is set from outside and passed into each child row's status text.
 */
package app.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mall's e-coupons: one group per shop, its coupons as children with the member's status.
 */
final class MallECouponAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<ECouponShopECoupon> shops;
    /**
     * Package-visible so the owner can set the member's statuses after construction; it is read
     * only when child rows are drawn.
     */
    HashMap<String, ECouponMemberECouponStatusList> statusMap;

    MallECouponAdapter(Context context, ECouponShopECouponList couponList) {
        this.context = context;
        this.shops = couponList.ShopECouponList;
    }

    @Override
    public int getGroupCount() {
        // Counts come straight from the lists, so a shop with an empty ECouponList shows as a
        // group with no children.
        return shops.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shops.get(groupPosition).ECouponList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shops.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shops.get(groupPosition).ECouponList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the shop's ShopId and the child id is the coupon's Id, which is what
        // hasStableIds promises.
        return shops.get(groupPosition).ShopId;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return shops.get(groupPosition).ECouponList.get(childPosition).Id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** The shop's name, as its coupons carry it. */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ArrayList<ECouponDetail> coupons = shops.get(groupPosition).ECouponList;
        // A shop without coupons has nowhere to take a name from, so it shows an empty title.
        return ECouponGroupAdapter.row(context, convertView, parent, coupons.isEmpty() ? "" : coupons.get(0).ShopName, "");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ECouponDetail coupon = shops.get(groupPosition).ECouponList.get(childPosition);
        // Each child row shows the coupon's title and its status text, looked up through
        // statusMap.
        return ECouponGroupAdapter.row(context, convertView, parent, ECouponGroupAdapter.couponTitle(context, coupon),
                ECouponGroupAdapter.statusText(context, statusMap, false, coupon));
    }
}
