/*
 * onCreate starts two loads that can finish in either order: a gift-member request whose answer
 * fills giftSenders, and a Facebook session whose login fires a me/friends graph call whose answer
 * rebuilds the adapter. showFriends copies the current giftSenders into each new adapter, so marks
 * survive whichever load finishes last. The send button presents a Facebook share dialog for the
 * checked friends. The other button offers SMS, mail or a plain text share. Every share path calls
 * shared(), and finish reports resultCode through the event bus when the extra asks for it.
 */
package com.torlanix.ecoupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponGiftMemberListRoot;
import com.torlanix.data.model.ECouponGiftSenderData;
import com.torlanix.data.model.ECouponIncludeDetail;
import com.torlanix.event.ECouponActivityResultStickyEvent;
import com.torlanix.facebook.helper.FacebookFriend;
import com.torlanix.shop.s000845.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.shop.AppEventBus;
import app.shop.AppStateHolder;
import app.shop.BaseRequestActivity;
import app.shop.ECouponController;
import app.shop.ECouponFriendAdapter;
import app.shop.ECouponShareTexts;
import app.shop.FacebookSessionHelper;
import app.shop.FriendItem;
import app.shop.ShareContent;
import app.shop.ShareFactory;

/**
 * Invites Facebook friends to an e-coupon ("bundle.extra.data"): the member ticks friends (those
 * already given this shop's coupons are marked) and shares the coupon on Facebook with them, or
 * by SMS, mail or another app. The result is 0 once something was shared, else 1; with
 * "bundle.extra.should.use.event.bus" it also goes to the e-coupon list as a sticky
 * ECouponActivityResultStickyEvent with request code 2.
 */
public final class ECouponInviteFriendActivity extends BaseRequestActivity implements FacebookSessionHelper.FacebookSessionCallback,
        com.facebook.Request.Callback, TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnClickListener {

    private ListView listView;
    private ECouponFriendAdapter adapter;
    private HashMap<String, ECouponGiftSenderData> giftSenders;
    private FacebookSessionHelper sessionHelper;
    private ShareFactory shareFactory;
    /**
     * Kept in a field so that finish can post the same value it last passed to setResult.
     */
    private int resultCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecoupon_ui_invite);
        // Sets the default result at once, so leaving without sharing still returns it.
        setResult(resultCode);
        // The extra must be present: TypeDef is read two lines below, so a missing coupon throws
        // NullPointerException.
        ECouponDetail coupon = getIntent().getParcelableExtra("bundle.extra.data");
        ECouponIncludeDetail data = new ECouponIncludeDetail();
        data.ECouponDetail_2 = coupon;
        // "gift" in any letter case picks GiftFactory. Every other TypeDef, null included, picks
        // FullFactory, because equalsIgnoreCase returns false for a null argument.
        shareFactory = "gift".equalsIgnoreCase(coupon.TypeDef) ? new ShareFactory.GiftFactory() : new ShareFactory.FullFactory();
        shareFactory.setData(data);

        listView = (ListView) findViewById(R.id.ecoupon_ui_invite_list);
        listView.setOnItemClickListener(this);
        // Installs an empty adapter right away, so item clicks and the search filter have an
        // adapter before any friends arrive.
        showFriends(new ArrayList<FacebookFriend.FriendModel>());
        ((EditText) findViewById(R.id.ecoupon_ui_invite_search)).addTextChangedListener(this);
        findViewById(R.id.ecoupon_ui_invite_send).setOnClickListener(this);
        findViewById(R.id.ecoupon_ui_invite_share).setOnClickListener(this);
        if (getIntent().getBooleanExtra("bundle.extra.should.show.dialog", false)) {
            new AlertDialog.Builder(this).setMessage(R.string.ecoupon_ui_invite_hint).setPositiveButton(android.R.string.ok, null).show();
        }

        // The member id comes from preferences and is "0" when none is stored.
        fireRequest(ECouponController.createGiftMemberListRequest(new AppStateHolder(this).preferences.getString("id", "0")));
        sessionHelper = new FacebookSessionHelper(this, null);
        // The saved session is restored before one is opened, pairing with saveSession in
        // onSaveInstanceState.
        sessionHelper.restoreSession(savedInstanceState);
        sessionHelper.openSession(ECouponController.PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the active Facebook session, which needs them to complete a
        // login started from this screen.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FacebookSessionHelper.saveSession(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the helper's callback, so the session stops calling into this activity after it
        // is destroyed.
        Session.getActiveSession().removeCallback(sessionHelper);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Posted sticky before super.finish, so the e-coupon list receives it even if it
        // subscribes after this screen is gone.
        if (getIntent().getBooleanExtra("bundle.extra.should.use.event.bus", false)) {
            AppEventBus.getInstance().postSticky(new ECouponActivityResultStickyEvent(2, resultCode));
        }
        super.finish();
    }

    /**
     * Each friend list replaces the whole adapter. Copying giftSenders in keeps marks that were
     * already loaded.
     */
    private void showFriends(ArrayList<FacebookFriend.FriendModel> friends) {
        adapter = new ECouponFriendAdapter(friends, this);
        adapter.giftSenders = giftSenders;
        listView.setAdapter(adapter);
    }

    /** The friends given this shop's coupons already, by FB id (3012). */
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Skips results of requests this activity did not fire or has already handled; removal
        // from mRequestList is the guard.
        if (!mRequestList.remove(request)) return;
        setSupportProgressBarIndeterminateVisibility(false);
        ECouponGiftMemberListRoot gifts = (ECouponGiftMemberListRoot) resultData.get("com.torlanix.extra.gift.member.list");
        // Any missing level leaves giftSenders as it was, which is null if no answer has arrived.
        if (gifts == null || gifts.ECouponGiftMemberList_2 == null || gifts.ECouponGiftMemberList_2.ECouponMemberGiftList_2 == null) return;
        giftSenders = new HashMap<String, ECouponGiftSenderData>();
        for (ECouponGiftSenderData gift : gifts.ECouponGiftMemberList_2.ECouponMemberGiftList_2) {
            // Keyed by the receiver's FB id; a later gift to the same friend replaces the earlier
            // one.
            giftSenders.put(gift.ReceiverFBId, gift);
        }
        // Updates the live adapter instead of rebuilding it, so the friend list and its checks
        // stay.
        adapter.giftSenders = giftSenders;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLogin(Session session) {
        // Friends load only after a successful login. Cancel and close do nothing, so the list
        // then stays empty.
        com.facebook.Request.newGraphPathRequest(session, "me/friends", this).executeAsync();
    }

    @Override
    public void onLoginCancel(Session session) {
    }

    @Override
    public void onSessionClosed(Session session) {
    }

    /** The member's Facebook friends. */
    @Override
    public void onCompleted(Response response) {
        GraphObject graph = response.getGraphObject();
        // With no graph object the current list stays in place.
        if (graph == null) return;
        JSONArray data = graph.getInnerJSONObject().optJSONArray("data");
        ArrayList<FacebookFriend.FriendModel> friends = new ArrayList<FacebookFriend.FriendModel>();
        // A missing data array yields an empty list, which still replaces the adapter.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject friend = data.optJSONObject(i);
            String id = friend.optString("id");
            // The picture URL is built from the id on the Graph API picture path.
            friends.add(new FacebookFriend.FriendModel(id, friend.optString("name"), "https://graph.facebook.com/" + id + "/picture"));
        }
        showFriends(friends);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendItem friend = adapter.friends.get(position);
        // Toggles the tapped friend's check; the send button later collects these checks.
        friend.setChecked(!friend.isChecked());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the send and share buttons are registered, so any other id here is the share
        // button.
        if (v.getId() == R.id.ecoupon_ui_invite_send) {
            ShareContent content = shareFactory.createShareContent();
            ArrayList<String> friendIds = new ArrayList<String>();
            for (FriendItem friend : adapter.friends) {
                if (friend.isChecked()) friendIds.add(friend.getId());
            }
            new FacebookDialog.ShareDialogBuilder(this).setLink(content.getUrl()).setName(content.getTitle())
                    .setDescription(content.getMessage()).setPicture(content.getImageUrl()).setFriends(friendIds).build().present();
            // Counts as shared as soon as the dialog is presented, whether or not the member posts
            // it.
            shared();
        } else {
            // The order of these labels fixes the index the dialog click receives: 0 is SMS, 1 is
            // mail, and anything else is the generic share.
            String[] ways = {getString(R.string.share_sms), getString(R.string.share_mail), getString(R.string.share)};
            new AlertDialog.Builder(this).setItems(ways, this).show();
        }
    }

    /** SMS, mail, or any app that takes a text. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which == 0) {
            // Uses an sms: URI with no number; the text goes in the sms_body extra.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            intent.putExtra("sms_body", shareFactory.createShare().getShareMessage());
        } else if (which == 1) {
            ECouponShareTexts texts = shareFactory.createShareTexts();
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, texts.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, texts.getBody());
            // The mail intent is wrapped in a chooser titled by the share texts.
            intent = Intent.createChooser(intent, texts.getEmailChooserTitle());
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareFactory.createShareMessage().getShareMessage());
            intent = Intent.createChooser(intent, getString(R.string.share));
        }
        // Counts as shared once the intent has been started.
        startActivity(intent);
        shared();
    }

    private void shared() {
        resultCode = 0;
        setResult(resultCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters the adapter that is current at that moment; the other two watcher methods do
        // nothing.
        adapter.getFilter().filter(s);
    }
}
