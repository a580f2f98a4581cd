/*
 * List fragment that shows short promotions passed in through its arguments. newInstance stores
 * the list under the promotion-list key, and onCreate copies it into the nested adapter.
 * onCreateView inflates the layout, and onActivityCreated sets the empty-view background, the item
 * click listener and the adapter. Tapping a row opens the promotion whose id the adapter reports
 * for that row.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.torlanix.data.model.PromotionShort;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class PromotionListFragment extends SherlockListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Adapter over the items list. Each row's id is the promotion's Id, which is the value
	 * onItemClick later receives.
	 */
	final class PromotionAdapter extends BaseAdapter {
		/**
		 * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		final class ViewHolder {
			ImageView icon;
			TextView shopName;
			TextView title;
			TextView period;

			private PromotionAdapter adapter = PromotionAdapter.this;
		}

		/**
		 * Filled in onCreate; any later change to this list must be followed by
		 * notifyDataSetChanged.
		 */
		ArrayList<PromotionShort> items = new ArrayList<PromotionShort>();
		private LayoutInflater inflater;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private PromotionListFragment fragment;

		public PromotionAdapter(FragmentActivity activity) {
			fragment = PromotionListFragment.this;
			inflater = LayoutInflater.from(activity);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// The promotion Id is widened to long here and narrowed back to int in onItemClick.
			return items.get(position).Id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no row to recycle, so a new row is inflated and
			// its holder stored as the tag; otherwise the stored holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.promote_activity_list_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.promote_activity_list_item_icon);
				holder.shopName = (TextView) convertView
						.findViewById(R.id.promote_activity_list_item_shopname);
				holder.title = (TextView) convertView
						.findViewById(R.id.promote_activity_list_item_title);
				holder.period = (TextView) convertView
						.findViewById(R.id.promote_activity_list_item_period);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PromotionShort data = items.get(position);
			// An icon URL without an http or https scheme gets "http:" put in front, so a value
			// that starts with two slashes becomes an http URL. A null IconURL throws here.
			if(data.IconURL.startsWith("http:") || data.IconURL.startsWith("https:")){
				imageLoader
				.displayImage(data.IconURL, holder.icon);
			}else{
				imageLoader
				.displayImage("http:" + data.IconURL, holder.icon);					
			}

			holder.shopName.setText(data.ShopName);
			holder.title.setText(data.Title);
			holder.period.setText(AppUtils.formatPeriod(data.StartTime,
					data.EndTime));

			return convertView;
		}
	}

	private PromotionAdapter adapter;

	public static final PromotionListFragment newInstance(
			ArrayList<PromotionShort> data) {
		PromotionListFragment fragment = new PromotionListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("com.torlanix.extra.promotionList", data);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new PromotionAdapter(getActivity());
		ArrayList<PromotionShort> promotions = getArguments()
				.getParcelableArrayList("com.torlanix.extra.promotionList");
		// When the arguments hold no list, the adapter stays empty and the list falls back to its
		// empty view.
		if (promotions != null) {
			adapter.items.clear();
			adapter.items.addAll(promotions);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.promote_app_activity_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The layout must supply an empty view, because a null from getEmptyView throws here.
		getListView().getEmptyView().setBackgroundResource(
				R.drawable.bg_emptysign_discount);

		getListView().setOnItemClickListener(this);

		// The adapter was built in onCreate, which runs before this method, so it already holds
		// its items when it is set.
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int position, long promotionId) {
		// The long id is the promotion Id returned by getItemId, cast back to int.
		AppNavigator.openPromotion(getActivity(),
				(int) promotionId, true, true);
	}
}
