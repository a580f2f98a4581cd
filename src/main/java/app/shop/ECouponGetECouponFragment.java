/*
 * Shows the coupons sent to the current member, grouped by shop in an expandable list, and claims
 * the picked ones one request at a time. onResume asks for the received list, opening the Facebook
 * session first when logged in that way. The 3007 result builds the adapter. The button then
 * starts a CouponPickState, which refreshCouponState and onRequestFinished step through with one
 * 3010 request per coupon, and a result dialog follows whose button leaves the screen. The
 * controller's session helper is restored in onCreateView, saved in onSaveInstanceState, and
 * attached to the active session only between onStart and onStop.
 */
package app.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.facebook.Session;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ECouponFBReceiverDataRoot;
import com.torlanix.data.model.ECouponFBSenderData;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.ecoupon.ECouponGetECouponAdapter;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * 取得折價券
 *
 */
public final class ECouponGetECouponFragment extends BaseRequestFragment implements ExpandableListView.OnGroupClickListener,
                ExpandableListView.OnChildClickListener,
                View.OnClickListener,
                DialogInterface.OnClickListener,
                FacebookSessionHelper.FacebookSessionCallback
{
    private Button button;
    private ExpandableListView listView;
    private View progressContainer;

    private ECouponGetECouponAdapter  adapter;
    /**
     * Created afresh on each button press. It holds the picked coupons still to claim, plus the
     * total and success counts used by the result dialogs.
     */
    private CouponPicker.CouponPickState picker;
    private ECouponController controller;
    private AppStateHolder appState;

    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        appState = new AppStateHolder(getActivity());
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate( R.layout.ecoupon_getecoupon_layout,
                                                    container,
                                                    false);
        this.button =
                        ((Button) view.findViewById( R.id.ecoupon_getecoupon_btn));
        this.progressContainer =
                        view.findViewById(
                                        R.id.ecoupon_getecoupon_progressbar_container);
        // The progress area stays hidden until a claim run starts.
        this.progressContainer.setVisibility( View.GONE);
        this.button.setOnClickListener(this);

        this.listView = ((ExpandableListView) view.findViewById(R.id.listview));
        this.listView.setOnGroupClickListener(this);
        this.listView.setOnChildClickListener(this);

        this.controller = new ECouponController(this);
        // Restores the Facebook session stored by onSaveInstanceState.
        this.controller.sessionHelper.restoreSession(savedInstanceState);

        return view;
    }

    /**
     * 重新查詢會員取得狀況
     */
    public final void onResume() {
        super.onResume();

        AppUtils.setupActionBar(
                        super.getSherlockActivity().getSupportActionBar(),
                        super.getSherlockActivity(),
                        false,
                        R.string.ecoupon_getecoupon_actionbar_title);

        // With a Facebook login, the session is opened for the permissions first, and onLogin
        // then fires the same receiver request; otherwise it is sent directly.
        if (FacebookSessionHelper.isFacebookLoggedIn())
        {
            controller.sessionHelper.callback = this;
            controller.sessionHelper.openSession(ECouponController.PERMISSIONS);
        } else
        {
            // Falls back to "0" when no id has been stored. onLogin reads the id the same way.
            String id = appState.preferences.getString("id", "0");
            Request request = AppNavigator.createFbReceiverRequest(id, 845);
            this.fireRequest(request);
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FacebookSessionHelper.saveSession(outState);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login activity's result to the Facebook session so that a pending session
        // open can complete.
        Session.getActiveSession().onActivityResult(this.controller.sessionHelper.activity, requestCode, resultCode, data);
    }

    public final void onStart() {
        super.onStart();
        // Paired with removeCallback in onStop, so the session helper only hears session changes
        // while the fragment is started.
        Session.getActiveSession().addCallback(this.controller.sessionHelper);
        AppNavigator.sendScreenViewWithDimension("待領折價券");
    }

    public final void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(this.controller.sessionHelper);
    }

    public final void onRequestFinished(Request request, Bundle resultData)
    {
        // Results for requests not held in requestList are ignored. Each tracked request is
        // removed below, so it is handled once.
        if (!requestList.contains(request)) {
            return;
        }

        super.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        this.requestList.remove(request);

        ReturnCode returnCode;
        switch (request.getRequestType()) {
            case 3007:

                ECouponFBReceiverDataRoot receiverData =
                                (ECouponFBReceiverDataRoot) resultData.get(
                                                "com.torlanix.extra.get.member.fb.receiver.data");

                if (receiverData != null) {
                    // -1 only matters for the first entry, and the groups.size() check already
                    // opens a group for that one.
                    int lastShopId = -1;

                    ArrayList groups = new ArrayList();
                    ArrayList group = new ArrayList();

                    for (ECouponFBSenderData senderData : receiverData.FBReceiverData) {
                        // A new group starts whenever ShopId differs from the previous entry, so
                        // only consecutive runs are merged. For example, ShopIds 5,5,7,5 give
                        // three groups: [5,5], [7], [5].
                        if (groups.size() == 0 || lastShopId != senderData.ShopId) {
                            group = new ArrayList();
                            groups.add(group);
                            group.add(senderData);
                        } else {
                            group.add(senderData);
                        }
                        lastShopId = senderData.ShopId;
                    }
                    this.adapter = new ECouponGetECouponAdapter(groups, getActivity());

                    this.listView.setAdapter(this.adapter);
                    // Groups are opened up front. onGroupClick consumes group taps, so the groups
                    // stay open.
                    expandAllGroups();
                }
                else
                {
                    // Without receiver data the list and adapter are left as they were.
                    return;
                }

                break;

            case 3010:

                returnCode =
                                (ReturnCode) resultData.get(
                                                "com.torlanix.extra.set.member.receiver.coupon.gift");
                // Only the API0001 code counts as a success. Any other code still moves on to the
                // next coupon below.
                if (returnCode.ReturnCode.equals(ApiReturnCode.API0001.toString())) {
                    picker.addSuccess();
                }

                // Claims run strictly one after another: each finished 3010 request calls
                // refreshCouponState, which sends the next until the picker is empty.
                refreshCouponState();
        }
    }

    private void expandAllGroups() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }

    public final boolean onGroupClick(ExpandableListView parent,
                                      View v,
                                      int groupPosition,
                                      long id) {
        this.adapter.onGroupClick(groupPosition);
        // Returning true suppresses the list's default expand/collapse, leaving groups as
        // expandAllGroups set them.
        return true;
    }

    public final boolean onChildClick(ExpandableListView parent,
                                      View v,
                                      int groupPosition,
                                      int childPosition,
                                      long id) {
        this.adapter.onChildClick(new ECouponGetECouponAdapter.AdapterPosition(groupPosition, childPosition));
        // Returning false leaves the list's default child-click handling in place after the
        // adapter has handled the tap.
        return false;
    }

    public final void onClick(View v) {

        this.picker = new CouponPicker.CouponPickState();
        // The toast is shown before the empty check, so it also appears when nothing is picked.
        AppUtils.showToast(getActivity(), getString(R.string.ecoupon_getecoupon_loading));

        // If there is no adapter yet (the received list has not loaded) or nothing is picked, only
        // the notice dialog is shown and no request is sent.
        if (this.adapter == null
                        || this.adapter.getPickData() == null
                        || this.adapter.getPickData().size() <= 0)
        {
            DialogHelper.showDialog(getActivity(),
                    "您尚未選取任何折價券",
                    "",
                    new NoPickClickListener(this),
                    null);
            return;
        }
        this.picker.setPickData(this.adapter.getPickData());
        // Sends the first claim. The rest follow from onRequestFinished.
        refreshCouponState();
    }

    private void refreshCouponState() {
        if (this.picker.hasNext()) {
            // The button stays unclickable while a claim is in flight, so a second press cannot
            // start a parallel run with a new picker.
            this.button.setClickable(false);
            this.progressContainer.setVisibility(View.VISIBLE);

            ECouponFBSenderData senderData = this.picker.next();
            Request request = AppNavigator.createMemberRangeRequest(senderData.ECouponId,
                    senderData.Id,
                    senderData.SenderFBId,
                    senderData.ReceiverFBId);
            this.fireRequest(request);
        } else {
            this.button.setClickable(true);
            this.progressContainer.setVisibility(View.GONE);

            GetResult getResult = this.picker.getResult();
            if (getResult == GetResult.allSuccess) {
                // Each outcome dialog uses this fragment as its listener, so its button closes the
                // screen through onClick(DialogInterface, int).
                DialogHelper.showDialog(
                                getActivity(),
                                String.format(
                                                getString(R.string.ecoupon_getecoupon_dialog_success_title),
                                                this.picker.successCount),
                                getString(R.string.ecoupon_getecoupon_dialog_all_success_message),
                                this,
                                null);
            } else if (getResult == GetResult.partSuccess) {
                // The message gets the failed count. For example, 5 picked with 3 successes shows
                // 3 in the title and 2 in the message.
                DialogHelper.showDialog(
                                getActivity(),
                                String.format(
                                                getString(R.string.ecoupon_getecoupon_dialog_success_title),
                                                this.picker.successCount),
                                String.format(
                                                getString(R.string.ecoupon_getecoupon_dialog_part_success_message),
                                                this.picker.totalCount - this.picker.successCount),
                                this,
                                null);
            } else if (getResult == GetResult.Fail) {
                DialogHelper.showDialog(
                                getActivity(),
                                getString(R.string.ecoupon_getecoupon_dialog_fail_title),
                                getString(R.string.ecoupon_getecoupon_dialog_fail_message),
                                this,
                                null);
            }
        }
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Any button on the result dialogs closes this screen the way a back press would.
        getActivity().onBackPressed();
    }

    @Override
    public void onLogin(Session session)
    {
        String id = appState.preferences.getString("id", "0");
        Request request = AppNavigator.createFbReceiverRequest(id, 845);
        this.fireRequest(request);
    }

    @Override
    public void onSessionClosed(Session session)
    {
    }

    @Override
    public void onLoginCancel(Session session)
    {
    }

}
