/*
 * Builds and keeps up to date the shop's sliding sidebar menu. onCreate fills the adapter's item
 * list in a fixed order: feature entries, optional entries switched on by keys of a map read by
 * reflection, then an about section. It records two insertion points: featureItemCount for a
 * category promotion row and categoryInsertIndex for category rows. onResume fires a shop
 * introduction request (1101), and after a reply 1101 chains a category request (100). A timed
 * request (1102) adds or removes the promotion row. The section adapter keys its headers by item
 * position, so every row inserted or removed before a header means shifting those keys. Event bus
 * actions update the cart and trace counts and insert a LINE row.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.Promotion;
import com.torlanix.data.model.ShopCategory;
import com.torlanix.data.model.ShopCategoryList;
import com.torlanix.data.model.ShopIntroduction;
import com.torlanix.event.ShoppingCartCountEvent;
import com.torlanix.shop.s000845.R;
import com.torlanix.sidebar.SidebarAdapter;
import com.torlanix.sidebar.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class SidebarFragment extends BaseSidebarFragment {

	private LineItemHelper lineItemHelper;
	private ShopIntroduction shopIntroduction;
	private CategoryHelper categoryHelper;
	/**
	 * Row index where category rows are inserted. It starts at the about header's position and
	 * moves down one when a promotion row is added above it in the 1101 reply.
	 */
	private int categoryInsertIndex;
	private ShoppingCartPreferences cartHelper;
	/**
	 * Number of rows before the trace item, which is the index where the category promotion row is
	 * inserted.
	 */
	private int featureItemCount;
	private CbcTimer cbcTimer;
	/**
	 * Set once a category reply has at least one row. It enables the timed 1102 refresh in
	 * onResume and stops the 1101 reply from requesting categories again.
	 */
	private boolean hasCategories = false;
	/**
	 * Set only when a 1101 reply is handled, so onResume repeats the request until one completes.
	 */
	private boolean introRequested = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The reflective map lookups below throw checked exceptions. Any throwable is rethrown
		// unchanged through sneakyThrow.
		try {
			super.onCreate(savedInstanceState);
			this.categoryHelper = new CategoryHelper();
			this.cbcTimer = new CbcTimer(this.getActivity());
			this.cartHelper = new ShoppingCartPreferences(this.getActivity(),
					this);
			this.lineItemHelper = new LineItemHelper(this.getActivity());

			// bd is one Bundle instance, passed to every item below that uses it.
			Bundle bd = new Bundle();
			bd.putBoolean("com.torlanix.extra.loadHomeBtn", true);

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.home",
					this.getString(R.string.btn_text_searchitem),
					R.drawable.icon_side_search, false, SearchFragment.class,
					bd));

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.home",
					this.getString(R.string.sidebar_shop_home),
					R.drawable.icon_side_home, false, ShopHomeFragment.class,
					bd));

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.notify",
					this.getString(R.string.sidebar_notify_announce),
					R.drawable.icon_side_message, false,
					NotificationCenterFragment.class, bd));

			// This key is put into the same bd object already given to the three items above.
			bd.putString("com.torlanix.extra.realFragmentName",
					ShopHomeFragment.class.getName());
			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.user",
					this.getString(R.string.sidebar_user_login),
					R.drawable.icon_side_member, false,
					ContentArgsFactory.class, bd));

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.cart",
					this.getString(R.string.sidebar_cart),
					R.drawable.icon_side_cart, true,
					MemberFragment.class, bd));
			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.order",
					this.getString(R.string.sidebar_trade),
					R.drawable.icon_side_order, true,
					TradesOrderListFragment.class, bd));

			// The map is a static Map<String, Object> field read by reflection from a class loaded
			// through PayloadLoader. Its keys switch optional entries on. Here ECoupon is also
			// shown when the shop is special.
			if (AppUtils.isSpecialShop(845)
					|| ((Map<String, Object>) PayloadLoader.loadClass(
							"o.AuX").getField("\u02cb").get(null))
							.containsKey("ECoupon")) {
				this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
						"com.torlanix.sidebar.ecoupon",
						this.getString(R.string.sidebar_ecoupon),
						R.drawable.icon_side_ecoupon, false,
						ECouponListFragment.class, bd));
			}
			if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
					.getField("\u02cb").get(null))
					.containsKey("LBS")) {
				this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
						"com.torlanix.sidebar.couponSection",
						this.getString(R.string.sidebar_coupon_list),
						R.drawable.icon_side_coupon, false,
						CouponListFragment.class, bd));
			}

			// Counted before the trace item is added, so the promotion row lands just above it.
			// Example: if the list was empty before this method, six fixed items plus both
			// optional ones give 8.
			this.featureItemCount = this.sidebarController.adapter.getCount();

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.traceSalePageList",
					this.getString(R.string.sidebar_trace_salepage),
					R.drawable.icon_side_fav, false,
					TraceSalePageListFragment.class, bd));

			// Content-module entries appear only for non-special shops. Each uses its own bundle
			// holding list id 845 and the lowercased enum name. Its title is the map value for the
			// key, with the empty string when the value is null.
			if (!AppUtils.isSpecialShop(845)) {
				Bundle articleBundle = new Bundle();

				if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
						.getField("\u02cb").get(null))
						.containsKey("Article")) {

					articleBundle.putInt("infomoduleListId", 845);
					articleBundle.putString("infomoduleType",
							InfomoduleType.Article.name().toLowerCase());
					// A value that is not a String would fail this cast with a ClassCastException.
					Object articleTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Article");
					articleBundle.putString("actionBarTitle",
							articleTitle == null ? "" : (String) articleTitle);
					articleBundle.putBoolean("isShowActionBarTitle", true);
					Object articleItemTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Article");
					this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
							"com.torlanix.sidebar.couponSection",
							articleItemTitle == null ? "" : (String) articleItemTitle,
							R.drawable.icon_side_article, false,
							ContentListFactory.class, articleBundle));
				}
				if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
						.getField("\u02cb").get(null))
						.containsKey("Album")) {
					final Bundle bdAlb = new Bundle();
					bdAlb.putInt("infomoduleListId", 845);
					bdAlb.putString("infomoduleType",
							InfomoduleType.Album.name().toLowerCase());
					Object albumTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Album");
					bdAlb.putString("actionBarTitle",
							albumTitle == null ? "" : (String) albumTitle);
					bdAlb.putBoolean("isShowActionBarTitle", true);

					Object albumItemTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Album");
					this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
							"com.torlanix.sidebar.couponSection",
							albumItemTitle == null ? "" : (String) albumItemTitle,
							R.drawable.icon_side_album, false,
							ContentListFactory.class, bdAlb));
				}
				if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
						.getField("\u02cb").get(null))
						.containsKey("Video")) {
					final Bundle bdVideo = new Bundle();
					bdVideo.putInt("infomoduleListId", 845);
					bdVideo.putString("infomoduleType",
							InfomoduleType.Video.name().toLowerCase());
					Object videoTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Video");
					bdVideo.putString("actionBarTitle",
							videoTitle == null ? "" : (String) videoTitle);
					bdVideo.putBoolean("isShowActionBarTitle", true);
					Object videoItemTitle = ((Map<String, Object>) PayloadLoader
							.loadClass("o.AuX").getField("\u02cb").get(null))
							.get("Video");
					this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
							"com.torlanix.sidebar.couponSection",
							videoItemTitle == null ? "" : (String) videoItemTitle,
							R.drawable.icon_side_video, false,
							ContentListFactory.class, bdVideo));
				}
			}

			// Rows before this index are the menu entries. The about header is keyed here, so
			// categories inserted later at this same index push the about entries down below them.
			this.categoryInsertIndex = this.sidebarController.adapter.getCount();
			final SimpleSectionedListAdapter adapter = this.sectionAdapter;
			final SimpleSectionedListAdapter.Section aboutSection =
					new SimpleSectionedListAdapter.Section(this.categoryInsertIndex,
							this.getString(R.string.sidebar_aboutus));
			// Only the about header exists until categories arrive. Its sectionedPosition doubles
			// as its key in the sections SparseArray.
			adapter.sections.clear();
			aboutSection.sectionedPosition = aboutSection.firstPosition;
			adapter.sections.append(aboutSection.sectionedPosition, aboutSection);
			adapter.notifyDataSetChanged();
			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.intro",
					this.getString(R.string.sidebar_intro),
					R.drawable.icon_side_info, false, IntroduceFragment.class,
					bd));

			if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
					.getField("\u02cb").get(null))
					.containsKey("LBS")) {
				this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
						"com.torlanix.sidebar.physicalStoreInfo",
						this.getString(R.string.sidebar_physicalstore_info),
						R.drawable.icon_side_location, false,
						O2oShopListFragment.class, bd));
			}

			// the LINE item is later inserted right after this one
			final int lastIndex = this.sidebarController.adapter.getCount() - 1;
			// The last row's title (intro or physical store) is remembered. When the CRM code
			// arrives, the LINE row is placed by matching this title, not by index, because later
			// inserts shift the indices.
			this.lineItemHelper.title = this.sidebarController.adapter.items.get(lastIndex).getTitle();

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.qaService",
					this.getString(R.string.sidebar_shop_qa_service),
					R.drawable.icon_side_qahistory, true,
					QuestionListFragment.class, bd));

			if (((Map<String, Object>) PayloadLoader.loadClass("o.AuX")
					.getField("\u02cb").get(null))
					.containsKey("FacebookPage")) {

				// The fan page entry gets a separate bundle carrying only the title flag, not bd.
				final Bundle fanpageBundle = new Bundle();
				fanpageBundle.putBoolean("bundle.ismodifytitle", true);

				this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
						"com.torlanix.sidebar.fanpage",
						this.getString(R.string.sidebar_fanpage),
						R.drawable.icon_side_fans, false,
						RedirectController.class, fanpageBundle));
			}

			this.sidebarController.adapter.items.add(new SidebarAdapter.SidebarItem(0,
					"com.torlanix.sidebar.settings",
					this.getString(R.string.sidebar_setting),
					R.drawable.icon_side_setting, false,
					SettingsFragment.class, bd));

			// Single refresh after every row is in place.
			this.sidebarController.adapter.notifyDataSetChanged();
		} catch (Throwable thrown) {
			throw SidebarFragment.sneakyThrow(thrown);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sidebar, container, false);
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.refreshMenu();
		this.sidebarController
				.updateCount("com.torlanix.sidebar.cart", this.cartHelper
						.cartCounter.getCount());
		// Until a 1101 reply is handled, each resume repeats the request; memory caching lets the
		// request manager serve a cached result.
		if (!this.introRequested) {
			Request introRequest = new Request(1101);
			introRequest.put("com.torlanix.extra.shopId", Integer
					.toString(845));
			introRequest.setMemoryCacheEnabled(true);
			this.fireRequest(introRequest);
		}
		// The timed refresh runs only after categories have loaded. It is due when no timestamp is
		// stored or more than TIMEOUT ms have passed. Example: a time stored TIMEOUT+1 ms ago
		// counts as expired.
		if (this.hasCategories) {
			final CbcTimer timer = this.cbcTimer;
			final Date now = new Date();
			final boolean expired;
			if (timer.preferences.contains("CBC.time")) {
				final Long lastTime = timer.preferences.getLong("CBC.time", 0L);
				expired = now.getTime() - lastTime.longValue() > CbcTimer.TIMEOUT;
			} else {
				expired = true;
			}
			if (expired) {
				Request cbcRequest = new Request(1102);
				cbcRequest.put("com.torlanix.extra.shopId", Integer
						.toString(845));
				cbcRequest.setMemoryCacheEnabled(true);
				this.fireRequest(cbcRequest);
			}
		}
		final AppEventBus eventHub = AppEventBus.getInstance();
		// Registration is balanced by the unregister in onPause, so events are delivered only
		// while the fragment is resumed.
		eventHub.register(this, eventHub.defaultMethodName, true, 0);
	}

	@Override
	public final void onPause() {
		AppEventBus.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public final void onRequestFinished(Request request, Bundle resultData) {
		int traceCount;

		// Replies to requests this fragment did not fire, or already handled, are ignored.
		if (this.pendingRequests.contains(request)) {
			this.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			this.pendingRequests.remove(request);

			switch (request.getRequestType()) {
			case 1101:
				// Storing a fresh timestamp keeps onResume from firing 1102 until TIMEOUT has
				// passed again.
				this.cbcTimer.refresh();
				this.shopIntroduction = (ShopIntroduction) resultData
						.getParcelable("com.torlanix.extra.shopIntroduction");
				this.introRequested = true;
				if (SidebarFragment.hasCategoryPromotion(
						this.shopIntroduction)) {
					// The promotion row goes in at featureItemCount, which lies above the category
					// position. That is why categoryInsertIndex is moved down one.
					this.addCategoryPromotionItem();
					this.sidebarController.adapter.notifyDataSetChanged();
					this.categoryInsertIndex++;
				}
				this.categoryHelper.update(this.shopIntroduction);
				if (!this.hasCategories) {
					Request categoryRequest = new Request(100);
					categoryRequest.setMemoryCacheEnabled(true);
					categoryRequest.put("com.torlanix.extra.shopId", Integer
							.toString(845));
					this.fireRequest(categoryRequest);
				}
				break;

			case 100:
				final ArrayList<SimpleSectionedListAdapter.Section> sectionList =
						new ArrayList<SimpleSectionedListAdapter.Section>();
				// The category header sits at the first category row. Example: with
				// categoryInsertIndex 9 and three categories, rows 9 to 11 are categories and the
				// about header moves to 12.
				sectionList.add(new SimpleSectionedListAdapter.Section(this.categoryInsertIndex,
						this.getString(R.string.sidebar_shop_category)));
				final ShopCategoryList shopCatList = (ShopCategoryList) resultData
						.getParcelable("com.torlanix.extra.shopCategoryList");
				// An empty or null list changes nothing, and the about-only header stays. No later
				// code path fires request 100 again in this fragment.
				if (shopCatList.List != null &&
						shopCatList.List.size() > 0) {
					this.hasCategories = true;
					int insertCatIndex = this.categoryInsertIndex;
					for (final ShopCategory cat : shopCatList.List) {
						this.categoryHelper.addCategory(cat);
						// Each category goes in at the next index, so the reply's order is kept.
						this.sidebarController.adapter.items.add(insertCatIndex, cat);
						insertCatIndex++;
					}
					this.sidebarController.adapter.notifyDataSetChanged();
					sectionList.add(new SimpleSectionedListAdapter.Section(
							this.categoryInsertIndex + shopCatList.List
									.size(), this
									.getString(R.string.sidebar_aboutus)));
					final SimpleSectionedListAdapter.Section[] sectionArray =
							new SimpleSectionedListAdapter.Section[sectionList.size()];
					// Replaces every existing header with the category header and the shifted
					// about header.
					this.sectionAdapter.setSections(sectionList
							.toArray(sectionArray));
				}
				break;

			case 1102:
				this.cbcTimer.refresh();
				this.shopIntroduction = (ShopIntroduction) resultData
						.getParcelable("com.torlanix.extra.shopIntroduction");
				if (SidebarFragment.hasCategoryPromotion(
						this.shopIntroduction)) {
					// A row tagged as the promotion may already exist from the 1101 reply. In that
					// case no second row is added.
					final boolean hasPromotion = SidebarController.indexOfTag(
							"com.torlanix.categoryPromotion",
							this.sidebarController.adapter.items) >= 0;
					if (!hasPromotion) {
						// SparseArray keys are kept in ascending order, so keyAt(0) is the topmost
						// header, which the new row lands above.
						final int categorySectionIndex =
								this.sectionAdapter.sections.keyAt(0);
						this.addCategoryPromotionItem();
						// move every section at or after the inserted item one row down
						final SimpleSectionedListAdapter adapter = this.sectionAdapter;
						final SparseArray<SimpleSectionedListAdapter.Section> shifted =
								new SparseArray<>();
						for (int i = 0; i < adapter.sections.size(); i++) {
							if (categorySectionIndex <= adapter.sections.keyAt(i)) {
								final SimpleSectionedListAdapter.Section section =
										adapter.sections.valueAt(i);
								// Example: headers at 9 and 12 move to 10 and 13, matching the row
								// now inserted above them.
								section.sectionedPosition = adapter.sections.keyAt(i) + 1;
								shifted.append(adapter.sections.keyAt(i) + 1, section);
							} else {
								shifted.append(adapter.sections.keyAt(i),
										adapter.sections.valueAt(i));
							}
						}
						adapter.sections = shifted;
					}
				} else {
					// The reply has no category promotion, so any row left over from an earlier
					// reply is taken out.
					final int promotionIndex = this.sidebarController.indexOfItem(
							"com.torlanix.categoryPromotion");
					if (promotionIndex >= 0) {
						this.sidebarController.adapter.items.remove(promotionIndex);
						// Every header after the removed row moves back up one row, undoing the
						// shift made when the row was added.
						final SparseArray<SimpleSectionedListAdapter.Section> shifted =
								new SparseArray<>();
						for (int i = 0; i < this.sectionAdapter.sections.size(); i++) {
							final int key = this.sectionAdapter.sections.keyAt(i);
							final SimpleSectionedListAdapter.Section section =
									this.sectionAdapter.sections.valueAt(i);
							// Example: after removing row 8, headers keyed 10 and 13 become 9 and
							// 12, while a header at 8 or above stays put.
							section.sectionedPosition = key > promotionIndex ? key - 1 : key;
							shifted.append(section.sectionedPosition, section);
						}
						this.sectionAdapter.sections = shifted;
					}
				}
				// update runs first. Then every ShopCategory row still in the list is passed to
				// addCategory again.
				this.categoryHelper.update(this.shopIntroduction);
				final ArrayList<SidebarAdapter.SidebarEntry> entries =
						new ArrayList<SidebarAdapter.SidebarEntry>();
				for (final SidebarAdapter.SidebarEntry item :
						this.sidebarController.adapter.items) {
					if (item instanceof ShopCategory) {
						this.categoryHelper.addCategory((ShopCategory) item);
					}
					entries.add(item);
				}
				// The adapter gets a new list holding the same entries in the same order.
				this.sidebarController.adapter.items = entries;
				this.sidebarController.adapter.notifyDataSetChanged();
				// Both adapters are refreshed, since rows and section keys may both have changed
				// above.
				this.sectionAdapter.notifyDataSetChanged();
				break;

			case 801:
				traceCount = resultData
						.getInt("com.torlanix.extra.traceSalePageCount");
				// Sets the badge count on the trace entry.
				this.sidebarController
						.updateCount(
								"com.torlanix.sidebar.traceSalePageList",
								traceCount);
				break;
			}
		}
	}

	/**
	 * The row is built from the first promotion in the list, whatever its target type. So callers
	 * check hasCategoryPromotion first, which also guarantees the list is not empty for get(0).
	 */
	private void addCategoryPromotionItem() {
		final Bundle bd = new Bundle();

		bd.putInt("promotionId", this.shopIntroduction
				.ShopIntroduceEntity_2.PromotionList.get(0).Id);
		bd.putBoolean("showShopCategory", true);
		bd.putBoolean("com.torlanix.extra.loadHomeBtn", true);
		bd.putString("customtitle", this.shopIntroduction
				.ShopIntroduceEntity_2.PromotionList.get(0).PromotionString);
		// The tag given here is the one indexOfTag and indexOfItem search for when the 1102 reply
		// decides to keep or remove the row.
		this.sidebarController.adapter.items.add(
				this.featureItemCount,
				new SidebarAdapter.SidebarItem(0,
						"com.torlanix.categoryPromotion",
						this.shopIntroduction.ShopIntroduceEntity_2.PromotionList
						.get(0).PromotionString,
						R.drawable.icon_side_offer, false, ShopFragment.class,
						bd));
	}

	/**
	 * True as soon as any promotion targets "Category". A null or empty list gives false.
	 */
	private static boolean hasCategoryPromotion(final ShopIntroduction shop) {
		if (shop.ShopIntroduceEntity_2.PromotionList != null &&
				shop.ShopIntroduceEntity_2.PromotionList.size() > 0) {
			for (final Promotion promotion :
				shop.ShopIntroduceEntity_2.PromotionList) {
				if (promotion.PromotionTargetType.equals(
						"Category")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position,
			long id) {

		final SidebarAdapter.SidebarEntry item =
				(SidebarAdapter.SidebarEntry) l.getItemAtPosition(position);

		// The LINE row has no fragment, so it opens a view intent for a URL ending in the stored
		// CRM code. Without a stored code the click does nothing.
		if ("com.torlanix.sidebar.line".equals(item.getTag())) {
			final SharedPreferences pref = this.getActivity()
					.getSharedPreferences("com.torlanix.shared.preference",
							Context.MODE_PRIVATE);
			if (pref.contains("com.torlanix.shop.onlineCRMCode")) {
				final Uri uri = Uri.parse("http://line.naver.jp/ti/p/"
						+ pref.getString("com.torlanix.shop.onlineCRMCode", ""));
				this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		} else {
			// The whole back stack is popped before the base class switches to the chosen entry,
			// so each sidebar choice starts from an empty stack.
			this.getActivity().getSupportFragmentManager().
				popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			super.onListItemClick(l, v, position, id);
		}
	}

	/**
	 * Dispatches on action names posted to the event bus. Several of them re-fire the trace count
	 * request 801, whose reply updates the trace badge.
	 */
	public final void onEventMainThread(final String action) {
		if (action.equals("onSlidingMenuOpened")) {
			final Request traceRequest = new Request(801);
			traceRequest.put("com.torlanix.extra.shopId", Integer
					.toString(845));
			traceRequest.setMemoryCacheEnabled(true);
			this.fireRequest(traceRequest);
		} else if (action.equals("onUserLoggedIn") ||
				action.equals("onResetHttpCookies")) {
			// After login or a cookie reset, the cart badge and trace count are reloaded, and the
			// menu is refreshed for the new session.
			this.sidebarController.updateCount("com.torlanix.sidebar.cart",
					this.cartHelper.cartCounter.getCount());
			final Request traceRequest = new Request(801);
			traceRequest.put("com.torlanix.extra.shopId", Integer
					.toString(845));
			traceRequest.setMemoryCacheEnabled(true);
			this.fireRequest(traceRequest);
			this.refreshMenu();
		} else if (action.equals("onCartAddItemSuccess")) {
			// After an item is added, the cart helper reloads; the count may then arrive as a
			// ShoppingCartCountEvent.
			this.cartHelper.refresh();
		} else if (action.equals("onUserDataAvailable")) {
			this.refreshMenu();
		} else if (action.equals("onTraceItemAddOrRemoveSuccess")) {
			final Request traceRequest = new Request(801);
			traceRequest.put("com.torlanix.extra.shopId", Integer
					.toString(845));
			traceRequest.setMemoryCacheEnabled(true);
			this.fireRequest(traceRequest);
		} else if (action.equals("onOnlineCRMCodeAvailable")) {
			final LineItemHelper helper = this.lineItemHelper;
			final SidebarController controller = this.sidebarController;
			// The row is added at most once per helper, and only once a CRM code is stored.
			if (!helper.lineAdded && helper.context.getSharedPreferences(
					"com.torlanix.shared.preference", Context.MODE_PRIVATE)
					.getString("com.torlanix.shop.onlineCRMCode", null) != null) {
				// insert the LINE item right after the remembered item, or at the end
				int insertIndex = controller.adapter.getCount();
				// The loop keeps the last match, so with duplicate titles the row follows the
				// lowest one. Example: the remembered title at index 12 puts LINE at 13.
				for (int i = 0; i < controller.adapter.getCount(); i++) {
					if (controller.adapter.items.get(i).getTitle().equals(helper.title)) {
						insertIndex = i + 1;
					}
				}
				final SidebarAdapter.SidebarItem lineItem = new SidebarAdapter.SidebarItem(0,
						"com.torlanix.sidebar.line",
						helper.context.getString(R.string.sidebar_add_shop_line),
						R.drawable.icon_side_line, false, null, null);
				controller.adapter.items.add(insertIndex, lineItem);
				controller.adapter.notifyDataSetChanged();
				helper.lineAdded = true;
			}
		} else if (action.equals("onUserLoggedOut")) {
			this.refreshMenu();
		}
	}

	/**
	 * Reacts to cart count changes by rereading the counter into the cart badge.
	 */
	public final void onEventMainThread(final ShoppingCartCountEvent event) {
		this.sidebarController.updateCount("com.torlanix.sidebar.cart",
				this.cartHelper.cartCounter.getCount());
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The generic cast is erased, so the original throwable propagates unchanged. The
		// RuntimeException return type only lets callers write throw, and nothing is ever
		// returned.
		throw (T) thrown;
	}
}
