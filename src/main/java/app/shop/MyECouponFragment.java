/*
 * Two requests run in a chain: each resume asks for shop 845's coupon details, and their ids are
 * then sent with the stored id to ask for the member's statuses. The details are kept by id so the
 * status rows can show each coupon's name.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.data.model.ECouponStatusList;
import com.torlanix.event.ECouponLoginEvent;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "My e-coupons" tab: the shop's e-coupons (3003) that the member holds, by their statuses (3008).
 * A row opens the coupon's detail; the tabs are told how many the member holds.
 */
public final class MyECouponFragment extends BaseRequestFragment {

    private ListView listView;
    /**
     * Coupon details by id, filled from the 3003 reply and read when status rows are drawn; on
     * each reload, entries are replaced by id.
     */
    private final HashMap<Integer, ECouponDetail> coupons = new HashMap<Integer, ECouponDetail>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ecoupon_ui_list, container, false);
        listView = (ListView) root.findViewById(R.id.ecoupon_ui_list);
        listView.setEmptyView(root.findViewById(R.id.ecoupon_ui_empty));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        fireRequest(AppNavigator.createMemberDetailRequest(845));
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only replies to requests that are still tracked are handled, and each is handled once.
        if (!requestList.remove(request)) return;
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        if (request.getRequestType() == 3003) {
            ECouponShopECouponList couponList = (ECouponShopECouponList) resultData.get("com.torlanix.extra.getlistwithoutcode");
            // A missing reply, or any code other than API0001, stops the chain, so no status
            // request is sent.
            if (couponList == null || !ApiReturnCode.API0001.toString().equals(couponList.ReturnCode)) return;
            StringBuilder ids = new StringBuilder();
            for (ECouponShopECoupon shop : couponList.ShopECouponList) {
                for (ECouponDetail detail : shop.ECouponList) {
                    coupons.put(detail.Id, detail);
                    // Ids are joined with commas and no leading comma, so ids 5 and 9 give "5,9".
                    ids.append(ids.length() == 0 ? "" : ",").append(detail.Id);
                }
            }
            // Falls back to "0" when no id is stored, and the status request is still sent.
            String fbId = new AppStateHolder(getActivity()).preferences.getString("id", "0");
            fireRequest(AppNavigator.createMemberListRequest(ids.toString(), fbId));
        } else if (request.getRequestType() == 3008) {
            ECouponStatusList statusList = (ECouponStatusList) resultData.get("com.torlanix.extra.get.member.ecoupon.status.list");
            ArrayList<ECouponMemberECouponStatusList> mine = new ArrayList<ECouponMemberECouponStatusList>();
            // Without a status list the adapter gets an empty list, so the count posted is "0".
            if (statusList != null && statusList.MemberECouponStatusList != null) mine = statusList.MemberECouponStatusList;
            listView.setAdapter(new RowAdapter(mine));
            // The tabs receive the count as a string, so three held coupons give "3".
            AppEventBus.getInstance().post(new ECouponLoginEvent(String.valueOf(mine.size())));
        }
    }

    /** A row per held coupon: name and discount, and its status; tagged with the coupon. */
    private final class RowAdapter extends ArrayAdapter<ECouponMemberECouponStatusList> {

        /**
         * One listener is built per adapter and set on every row.
         */
        private final ECouponClickListener clickListener = new ECouponClickListener(new ECouponListHolder(MyECouponFragment.this));

        RowAdapter(ArrayList<ECouponMemberECouponStatusList> mine) {
            super(getActivity(), 0, mine);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ECouponMemberECouponStatusList status = getItem(position);
            ECouponDetail detail = coupons.get(status.ECouponId);
            // A status whose coupon was not in the 3003 reply shows the bare coupon id, such as
            // "42", as its title.
            String title = detail == null ? String.valueOf(status.ECouponId) : ECouponGroupAdapter.couponTitle(getContext(), detail);
            View row = ECouponGroupAdapter.row(getContext(), convertView, parent, title,
                    getContext().getString(R.string.ecoupon_ui_status, status.StatusDef));
            // The tag is set on reused rows too, so a recycled view never keeps the previous row's
            // status.
            row.setTag(status);
            row.setOnClickListener(clickListener);
            return row;
        }
    }
}
