/*
 * Shows a shop's e-coupon promotions in an expandable list with a clickable header and a push
 * button, and fires the requests that fill them. handleRequestFinished dispatches finished
 * requests by type: the coupon-list result builds the adapter, expands every group and calls
 * loadCouponList, and later status and gift-member results attach their data to that adapter. The
 * callbacks share adapter, couponList, giftMemberList and loginPending, so status and gift results
 * only take effect once a coupon list has built an adapter. Sticky events read in onResume bring
 * login and activity results back from other screens.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponGiftMemberListRoot;
import com.torlanix.data.model.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ECouponMemberFBReceiverDataCount;
import com.torlanix.data.model.ECouponShopECoupon;
import com.torlanix.data.model.ECouponShopECouponList;
import com.torlanix.data.model.ECouponStatusList;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.ecoupon.ECouponInviteFriendActivity;
import com.torlanix.event.ECouponActivityResultStickyEvent;
import com.torlanix.event.ECouponFBpushEvent;
import com.torlanix.event.ECouponListEvent;
import com.torlanix.event.ECouponListStatusEvent;
import com.torlanix.event.LoginStickyEvent;
import com.torlanix.event.TorlanixDialogFragmentDismissEvent;
import com.torlanix.event.pickECouponSuccessEvent;
import com.torlanix.mallapp.MallShopHomePageActivity;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ECouponPromotionListFragment extends BaseECouponFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener,
ExpandableListView.OnGroupClickListener, FacebookSessionHelper.FacebookSessionCallback {

	private View headView;
	private TextView headerText;
	private Button pushButton;
	private ImageView emptyView;
	private ProgressBar progressBar;
	ExpandableListView listView;
	/**
	 * Filled only by a finished 3012 request; hasGiftMembers checks it before gift rows are built
	 * or more status is asked for.
	 */
	private ECouponGiftMemberListRoot giftMemberList;
	/**
	 * Set true when a header click sends the user to log in or fetch a token; the next 3009 result
	 * reads it to decide on the not-got-coupon dialog and then clears it.
	 */
	private boolean loginPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root;
		// The mall home shop gets the plain layout; other shops wrap it in a SwipeRefreshLayout
		// whose refresh calls onRefresh.
		if(AppUtils.isMallHomeShop(845)){
			root = inflater.inflate(R.layout.ecoupon_promotionlist_malllayout, container, false);
		} else{
			swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.swipe_refresh_widget, container, false);
			// With attachToRoot true, inflate returns the parent, so root is the
			// SwipeRefreshLayout itself and the findViewById calls below search its children.
			root = inflater.inflate(R.layout.ecoupon_promotionlist_malllayout, swipeRefreshLayout, true);
			swipeRefreshLayout.setColorScheme(R.color.bar_navi_refresh, R.color.bar_navi_refresh,
					R.color.bar_navi_refresh, R.color.bar_navi_refresh);
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		this.pushButton = (Button) root.findViewById(R.id.ecoupon_global_push);
		this.pushButton.setOnClickListener(new PushClickListener(this));
		progressBar = (ProgressBar) root.findViewById(R.id.shopping_cart_list_progressbar);
		this.emptyView = (ImageView) root.findViewById(R.id.empty_view);
		listView = (ExpandableListView) root.findViewById(R.id.ecoupon_promotionlist_listview);
		// The scroll listener is attached only when a swipe layout exists, matching the branch
		// above.
		if(!AppUtils.isMallHomeShop(845)) listView.setOnScrollListener(new ScrollEnableListener(this));
		headView = root.findViewById(R.id.ecoupon_promotionlist_headview);
		headerText = (TextView) headView.findViewById(R.id.ecoupon_promotion_header);
		headView.setOnClickListener(this);
		this.couponController.sessionHelper.restoreSession(savedInstanceState);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each sticky event is removed right after it is read, so one posting is handled by one
		// resume only.
		LoginStickyEvent stickyEvent = AppEventBus.getInstance().getSticky(LoginStickyEvent.class);
		if(stickyEvent != null) {
			AppUtils.logDebug("Login shouldAccessToken " + stickyEvent.getParams().getBoolean("bundle.should.accesstoken"));
			AppEventBus.getInstance().removeSticky(LoginStickyEvent.class);
			// A Facebook login whose caller asked for a token goes to the proxy activity;
			// otherwise member detail is reloaded, and more status is requested only if a status
			// map was already loaded.
			if(FacebookSessionHelper.isFacebookLoggedIn() && stickyEvent.getParams().getBoolean("bundle.should.accesstoken")) {
				// Access facebook token
				Intent accesstokenIntent = new Intent(getActivity(), ECouponProxyActivity.class);
				accesstokenIntent.setAction(ECouponProxyActivity.ACTION_LOGIN);
				startActivity(accesstokenIntent);
			} else {
				fireRequest(AppNavigator.createMemberDetailRequest(845));
				if(hasCouponData()){
					handleEvent(new ECouponListStatusEvent(ECouponListStatusEvent.Status.More));
				}
			}
		}
		ECouponActivityResultStickyEvent resultEvent = AppEventBus.getInstance().getSticky(ECouponActivityResultStickyEvent.class);
		if(resultEvent != null) {
			AppUtils.logDebug("ECouponActivityResultStickyEvent "+ resultEvent.getRequestCode() + " " + resultEvent.getResultCode());
			AppEventBus.getInstance().removeSticky(ECouponActivityResultStickyEvent.class);
			// Request code 1 reloads the list; request code 2 with result 0 or 3 posts a
			// pick-success event carrying API0001, as a successful pick request would, while any
			// other result posts nothing.
			if(resultEvent.getRequestCode() == 1){
				loadCouponList();
				if(hasCouponData()){
					onEventMainThread(new ECouponListStatusEvent(ECouponListStatusEvent.Status.More));
				}
			} else if (resultEvent.getRequestCode() == 2 && resultEvent.getResultCode() != 1) {
				if(resultEvent.getResultCode() == 0){
					ReturnCode code = new ReturnCode();
					code.ReturnCode = ApiReturnCode.API0001.toString();
					AppEventBus.getInstance().post(new pickECouponSuccessEvent(code));
				} else if(resultEvent.getResultCode() == 3){
					ReturnCode code = new ReturnCode();
					code.ReturnCode = ApiReturnCode.API0001.toString();
					AppEventBus.getInstance().post(new pickECouponSuccessEvent(code));
				}
			}
		}
		if (adapter == null) fireRequest(AppNavigator.createMemberDetailRequest(845));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook
		// Session.getActiveSession() must be non-null whenever an activity result arrives.
		Session.getActiveSession().onActivityResult(this.couponController.sessionHelper.activity, requestCode, resultCode, data);
	}

	/**
	 * True only when the adapter is one of the two known types and a 3008 result has given it a
	 * status map; a null adapter gives false.
	 */
	private boolean hasCouponData(){
		boolean hasStatus = false;
		if(adapter instanceof MallECouponAdapter){
			hasStatus = ((MallECouponAdapter) adapter).statusMap != null;
		} else if(adapter instanceof ECouponGroupAdapter){
			hasStatus = ((ECouponGroupAdapter) adapter).statusMap != null;
		}
		return hasStatus;
	}

	@Override
	protected final void handleRequestFinished(Request request, Bundle resultData) {
		// Only requests this fragment fired clear the progress indicator, but the switch below
		// still runs for every request type.
		if (this.requestList.contains(request)) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			this.requestList.remove(request);
		}
		switch (request.getRequestType()) {
		case 3002:
			ReturnCode pickResult = (ReturnCode) resultData.get("com.torlanix.extra.pickby.ecouponid");
			// Codes other than API0001 are ignored; on success the bus is told, the pick handler
			// is marked picked and, if it is a listener, notified.
			if (pickResult.ReturnCode.equals(ApiReturnCode.API0001.toString())) {
				AppEventBus.getInstance().post(new pickECouponSuccessEvent(pickResult));
				pickHandler.picked = true;
				if (pickHandler instanceof ECouponPicker.Listener) {
					pickHandler.notifyPicked();
				}
			}
			break;
		case 3009:
			ECouponMemberFBReceiverDataCount fbReceiverDataCount = (ECouponMemberFBReceiverDataCount) resultData.get("com.torlanix.extra.get.member.fb.receiver.data.count");
			// A positive count only changes the header text; a zero count hides the header and
			// shows the dialog if a header click started the login.
			if (fbReceiverDataCount.FBReceiverDataCount > 0) {
				this.headerText.setText(getString(R.string.ecoupon_headview_has_coupon));
			} else {
				headView.setVisibility(View.GONE);
				if (this.loginPending) {
					DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ecoupon_not_get_ecoupon_yet), getString(R.string.ecoupon_not_get_ecoupon_msg), new NotGetCouponListener(this), null);
				}
			}
			// Cleared on both paths, so the dialog shows at most once per header click.
			this.loginPending = false;
			break;
		case 3003:
			couponList = (ECouponShopECouponList) resultData.get("com.torlanix.extra.getlistwithoutcode");
			if (couponList.ReturnCode.equals(ApiReturnCode.API0001.toString())) {
				ECouponStore  store = new ECouponStore(getActivity());
				// Promotions are saved only when the store reports something new against what it
				// already holds.
				if(store.hasNewPromotion(couponList)){
					store.savePromotions(couponList);
				}
				boolean hasGift = false;
				// The scan stops at the first coupon in any shop whose type, lowercased, is
				// "gift".
				for(ECouponShopECoupon couponShopECoupons : couponList.ShopECouponList){
					for(ECouponDetail detail : couponShopECoupons.ECouponList){
						if(detail.TypeDef.toLowerCase().equals("gift")){
							hasGift = true;
							break;
						}
					}
					if(hasGift) break;
				}
				// The header text changes only when an auth cookie is stored; either way the
				// header ends up visible.
				if(hasGift){
					headView.setVisibility(View.GONE);
					String authoken = CookiePreferences.getInstance(getActivity()).preferences.getString("com.torlanix.cookie.auth", null);
					if(authoken != null) this.headerText.setText(getString(R.string.ecoupon_headview_plz_login_fb));
					headView.setVisibility(View.VISIBLE);
				}
				boolean isEmpty = couponList.ShopECouponList.size() == 0;
				// An empty shop list shows the empty image and leaves the adapter unbuilt, so
				// later status and gift results have nothing to update.
				if(isEmpty) {
					emptyView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}else{
					// The adapter choice follows the same mall check as the layout choice in
					// onCreateView.
					if(AppUtils.isMallHomeShop(845)) {
						adapter = new MallECouponAdapter(getActivity(), couponList);
					} else {
						adapter = new ECouponGroupAdapter(getActivity(), couponList);
					}
					listView.setAdapter(adapter);
					//expand all Groups
					int groupCount = adapter.getGroupCount();
					// Every group starts expanded, so three groups give expandGroup calls for 0, 1
					// and 2; onGroupClick returning true keeps them that way.
					for (int i = 0; i < groupCount; i++) {
						listView.expandGroup(i);
					}
					listView.setOnChildClickListener(this);
					listView.setOnGroupClickListener(this);
					// Status requests are fired only after the adapter exists so their results
					// have an adapter to attach to.
					loadCouponList();
					// More status is asked for here only if gift members arrived before this list
					// did.
					if(!AppUtils.isMallHomeShop(845) && this.hasGiftMembers()){
						onEventMainThread(new ECouponListStatusEvent(ECouponListStatusEvent.Status.More));
					}
				}
			}else{
				// Any return code other than API0001 hides the progress bar and shows the empty
				// image with the coupon-off background.
				progressBar.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setBackgroundResource(R.drawable.bg_emptysign_ecoupon_off);
			}
			break;
		case 3012:
			this.giftMemberList = (ECouponGiftMemberListRoot) resultData.get("com.torlanix.extra.gift.member.list"); 
			if(this.hasGiftMembers()){
				// Gift rows are built from the stored member name and id, defaulting to an empty
				// name and "0", and replace the group adapter's items.
				ArrayList<ECouponListItem> items = this.giftMemberHelper.buildGiftMemberList(this.giftMemberList.ECouponGiftMemberList_2, couponController.store.prefs.getString("name", ""), couponController.store.prefs.getString("id", "0"));
				((ECouponGroupAdapter) adapter).items = items;
				adapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
			break;
		case 3008:
			/* Get ECoupon status info, and refresh adapter */
			ECouponStatusList statusList = (ECouponStatusList) resultData.get("com.torlanix.extra.get.member.ecoupon.status.list");
			progressBar.setVisibility(View.GONE);
			if (statusList != null && statusList.MemberECouponStatusList != null) {
				//Check unused status list
				if(!AppUtils.isMallHomeShop(845) && hasUnusedStatus(statusList) && canShowPushButton()){
					listView.setPadding(0, 0, 0, AppUtils.dpToPx(48));
					pushButton.setVisibility(View.VISIBLE);
				}
				// The same map goes to whichever adapter type is present before it redraws, after
				// which hasCouponData reports true.
				HashMap<String, ECouponMemberECouponStatusList> statusMap = buildStatusMap(statusList);
				if(adapter instanceof MallECouponAdapter) {
					((MallECouponAdapter) adapter).statusMap = statusMap;
					adapter.notifyDataSetChanged();
				} else if(adapter instanceof ECouponGroupAdapter) {
					((ECouponGroupAdapter) adapter).statusMap = statusMap;
					adapter.notifyDataSetChanged();
				}
			} else {
				// A missing status list only marks the group adapter as having no status; a mall
				// adapter is left as it was.
				if(adapter instanceof ECouponGroupAdapter) {
					((ECouponGroupAdapter) adapter).hasNoStatus = true;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	private boolean hasGiftMembers(){
		// All three levels must be non-null before the nested gift list is read.
		return this.giftMemberList != null && this.giftMemberList.ECouponGiftMemberList_2 != null && 
				this.giftMemberList.ECouponGiftMemberList_2.ECouponMemberGiftList_2 != null;
	}

	private void loadCouponList() {
		// The progress bar stays visible until a 3003, 3008 or 3012 result hides it.
		progressBar.setVisibility(View.VISIBLE);
		// Without a Facebook login the stored member id, default "0", is sent and a second
		// receiver-list request fires; with one, "0" is sent as the member id and only the list
		// request is made.
		if(!FacebookSessionHelper.isFacebookLoggedIn()) {
			String memberId = couponController.store.prefs.getString("id", "0");
			// The type id list's text form loses its brackets and spaces, so [3, 5, 7] becomes
			// "3,5,7".
			Request request = AppNavigator.createMemberListRequest(super.getCouponTypeIds().toString().replace("[", "").replace("]", "").replace(", ", ","), couponController.store.prefs.getString("id", "0"));
			fireRequest(request);
			request = AppNavigator.createMemberFbListRequest(memberId, 845);
			fireRequest(request);
		} else {
			Request request = AppNavigator.createMemberListRequest(super.getCouponTypeIds().toString().replace("[", "").replace("]", "").replace(", ", ","), "0");
			fireRequest(request);
		}
	}

	@Override
	public void onClick(View v) {
		// No auth cookie opens the login page with a token flag; a cookie plus a Facebook login
		// fetches the token through the proxy activity; otherwise the get-coupon page opens. Only
		// the first two paths set loginPending.
		String authoken = CookiePreferences.getInstance(getActivity()).preferences.getString("com.torlanix.cookie.auth", null);
		if(authoken == null) {
			this.loginPending = true;
			Bundle args = new Bundle();
			args.putBoolean("bundle.should.accesstoken", true);
			AppNavigator.openContentFragment(getActivity(), null, args, true, 0);
		} else if(FacebookSessionHelper.isFacebookLoggedIn()){
			// Access facebook token
			this.loginPending = true;
			Intent accesstokenIntent = new Intent(getActivity(), ECouponProxyActivity.class);
			accesstokenIntent.setAction(ECouponProxyActivity.ACTION_LOGIN);
			startActivity(accesstokenIntent);
		} else{
			FragmentPageInfo pageInfo = new FragmentPageInfo(getActivity());
			pageInfo.fragment = new ECouponGetECouponFragment();
			pageInfo.addToBackStack = true;
			AppUtils.showPage(getActivity(), pageInfo);
		}
	}

	@Override
	public void onLogin(Session session) {
		// Loads member detail only when no coupon list has built the adapter yet.
		if (adapter == null) fireRequest(AppNavigator.createMemberDetailRequest(845));
	}

	@Override
	public void onLoginCancel(Session session) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Mall groups are shops and children their coupons: a "drawout" coupon opens its detail
		// page by id, any other the shop page for that coupon.
		if(adapter instanceof MallECouponAdapter) {
			BaseRequestFragment couponDetailFragment = null;
			if (couponList.ShopECouponList.get(groupPosition).ECouponList.get(childPosition).TypeDef.toLowerCase().equals("drawout")) {
				couponDetailFragment = ECouponDetailFragment.newInstance(couponList.ShopECouponList.get(groupPosition).ECouponList.get(childPosition).Id, false);
			} else {
				couponDetailFragment = ECouponShopFragment.newInstance(couponList.ShopECouponList.get(groupPosition).ECouponList.get(childPosition));
			}
			FragmentPageInfo pageInfo = new FragmentPageInfo(getActivity());
			pageInfo.fragment = couponDetailFragment;
			pageInfo.addToBackStack = true;
			AppUtils.showPage(getActivity(), pageInfo);
		} else if(adapter instanceof ECouponGroupAdapter){
			// Group-adapter rows are looked up by child position alone, and each group maps to a
			// coupon in the first shop's list.
			ECouponListItem listItem = ((ECouponGroupAdapter) adapter).items.get(childPosition);
			if(listItem instanceof ECouponListItem.TaskContinuation){
				// The invite screen opens only while the coupon's total count is positive; its
				// dialog is asked for when the group has no normal coupon.
				if (couponList.ShopECouponList.get(0).ECouponList.get(groupPosition).CouponTotalCount > 0) {
					this.openInviteFriend(couponList.ShopECouponList.get(0).ECouponList.get(groupPosition), 2, !((ECouponGroupAdapter) adapter).getGroupItem(groupPosition).HasNormalCoupon);
				}
			} else if(listItem instanceof ECouponListItem.CouponRow){
				this.openChildItem(groupPosition, childPosition);
			}
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Mall groups open the shop's home page activity with its shop id; other groups open the
		// detail page for the first shop's coupon at that position with a FromRightToLeft
		// transition.
		if(adapter instanceof MallECouponAdapter) {
			Context context = getActivity();
			int shopId = couponList.ShopECouponList.get(groupPosition).ShopId;
			Intent mallbrandIntent = new Intent(context, MallShopHomePageActivity.class);
			mallbrandIntent.putExtra("com.torlanix.mallapp.extra.shopId", shopId);
			context.startActivity(mallbrandIntent);
		} else {
			FragmentPageInfo pageInfo = new FragmentPageInfo(getActivity());
			pageInfo.fragment = ECouponDetailFragment.newInstance(couponList.ShopECouponList.get(0).ECouponList.get(groupPosition).Id, false);
			FragmentPageInfo group_detailPage = pageInfo.setTransition(AnimationTransitions.TransitionType.FromRightToLeft);
			group_detailPage.addToBackStack = true;
			AppUtils.showPage(getActivity(), group_detailPage);
		}
		// Returning true consumes the click, so a tap never collapses or expands a group.
		return true;
	}

	public void onEventMainThread(ECouponListEvent event){
		handleEvent(event);
	}

	public void onEventMainThread(ECouponListStatusEvent event){
		// The progress bar is shown before the shared handleEvent runs.
		progressBar.setVisibility(View.VISIBLE);
		handleEvent(event);
	}

	public void onEventMainThread(ECouponFBpushEvent event) {
		handleEvent(event);
	}

	public void onEventMainThread(TorlanixDialogFragmentDismissEvent event){
		// A dismissed dialog reloads member detail even when an adapter already exists.
		fireRequest(AppNavigator.createMemberDetailRequest(845));
	}

	@Override
	public void onRefresh() {
		Request request = AppNavigator.createMemberDetailRequest(845);
		this.refreshRequests.add(request);
		fireRequest(request);
	}

	@Override
	public void onSessionClosed(Session session) {
	}

	@Override
	protected final void openInviteFriend(ECouponDetail coupon, int status, boolean shouldShowDialog) {
		Intent inviteIntent = new Intent(getActivity(), ECouponInviteFriendActivity.class);
		// The status extra is written as 2, and the dialog flag is added only when
		// shouldShowDialog is true.
		inviteIntent.putExtra("bundle.extra.status", 2);
		if(shouldShowDialog) inviteIntent.putExtra("bundle.extra.should.show.dialog", true);
		inviteIntent.putExtra("bundle.extra.should.use.event.bus", true);
		inviteIntent.putExtra("bundle.extra.data", coupon);
		startActivity(inviteIntent);
	}

	@Override
	protected final void requestLogin(boolean shouldAccessToken) {
		// Opens the same login page as a header click without an auth cookie, passing the caller's
		// token flag.
		Bundle args = new Bundle();
		args.putBoolean("bundle.should.accesstoken", shouldAccessToken);
		AppNavigator.openContentFragment(getActivity(), null, args, true, 0);		
	}

	@Override
	protected final void openLoginForResult() {
		Intent pendingIntent = new Intent(getActivity(), ECouponProxyActivity.class);
		pendingIntent.setAction(ECouponProxyActivity.ACTION_RESULT);
		// The payload is a result event built from 1 and 0, serialized with the shared Gson, for
		// the proxy activity started with ACTION_RESULT.
		pendingIntent.putExtra(ECouponProxyActivity.EXTRA_PAYLOAD, GsonProvider.gson.toJson(new ECouponActivityResultStickyEvent(1, 0)));
		startActivity(pendingIntent);
	}
}
