/*
 * Backs an expandable list with coupon groups and keeps the picked coupons in one set. Both click
 * handlers toggle that set, and getPickData reads it back. Group and child views are rebuilt from
 * the set after each notifyDataSetChanged, so the check marks follow the set and not the recycled
 * rows.
 */
package com.torlanix.ecoupon;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.torlanix.data.model.ECouponFBSenderData;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The e-coupons friends sent the member, one group per shop, each with a check mark: tapping a
 * coupon picks or unpicks it, tapping a shop picks all its coupons (or unpicks them when all are
 * picked).
 */
public final class ECouponGetECouponAdapter extends BaseExpandableListAdapter {

    /** A coupon's place in the list. */
    public static final class AdapterPosition {
        /**
         * Indices into groups and into the chosen inner list. Nothing checks them here, so an
         * out-of-range pair throws IndexOutOfBoundsException in onChildClick.
         */
        final int group;
        final int child;

        public AdapterPosition(int group, int child) {
            this.group = group;
            this.child = child;
        }
    }

    private final ArrayList<ArrayList<ECouponFBSenderData>> groups;
    private final Context context;
    /**
     * Membership follows ECouponFBSenderData's equals and hashCode, so two coupon objects that
     * compare equal count as one pick.
     */
    private final HashSet<ECouponFBSenderData> picked = new HashSet<ECouponFBSenderData>();

    public ECouponGetECouponAdapter(ArrayList<ArrayList<ECouponFBSenderData>> groups, FragmentActivity activity) {
        this.groups = groups;
        this.context = activity;
    }

    /**
     * An all-or-nothing toggle. With 2 of 3 coupons picked, a tap picks the third; with 3 of 3
     * picked, a tap clears all three. For an empty group containsAll is true, so removeAll of
     * nothing leaves the set unchanged.
     */
    public void onGroupClick(int groupPosition) {
        ArrayList<ECouponFBSenderData> group = groups.get(groupPosition);
        if (picked.containsAll(group)) {
            picked.removeAll(group);
        } else {
            picked.addAll(group);
        }
        notifyDataSetChanged();
    }

    public void onChildClick(AdapterPosition position) {
        ECouponFBSenderData coupon = groups.get(position.group).get(position.child);
        // remove returns false when the coupon was not picked, so one call both tests and unpicks;
        // the add runs only in that case.
        if (!picked.remove(coupon)) picked.add(coupon);
        notifyDataSetChanged();
    }

    /** The picked coupons, in list order. */
    public ArrayList<ECouponFBSenderData> getPickData() {
        // Walks groups in order instead of iterating the set, because a HashSet keeps no order and
        // the result must follow the list.
        ArrayList<ECouponFBSenderData> data = new ArrayList<ECouponFBSenderData>();
        for (ArrayList<ECouponFBSenderData> group : groups) {
            for (ECouponFBSenderData coupon : group) {
                if (picked.contains(coupon)) data.add(coupon);
            }
        }
        return data;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the coupon's Id field; hasStableIds returns false, so the list does not
        // rely on these ids across data changes.
        return groups.get(groupPosition).get(childPosition).Id;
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
        // The title uses the first coupon's ShopId, so every group must hold at least one coupon
        // or get(0) throws.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                context.getString(R.string.ecoupon_ui_shop, groups.get(groupPosition).get(0).ShopId));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ECouponFBSenderData coupon = groups.get(groupPosition).get(childPosition);
        // The cast assumes any recycled view came from this method's multiple-choice layout, whose
        // root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        row.setText(context.getString(R.string.ecoupon_ui_gift_from, coupon.ECouponId, coupon.SenderFBId));
        // The check state is read from picked on every bind, so a recycled row never carries
        // another coupon's mark.
        row.setChecked(picked.contains(coupon));
        return row;
    }
}
