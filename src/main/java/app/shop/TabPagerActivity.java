/*
 * Base activity that shows action-bar tabs backed by a ViewPager of fragments. Subclasses call
 * addTab, which appends a TabInfo to the adapter and a matching action-bar tab, so tab position
 * and page index line up. onCreate builds the adapter and switches the bar to tab mode.
 * onPostCreate finds the pager and attaches the adapter plus a page-change listener that keeps the
 * bar in step. The selected tab index is saved and restored through the instance-state bundle, and
 * the nested adapter is shared with TabPagerFragment.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

public abstract class TabPagerActivity extends BaseRequestActivity implements ActionBar.TabListener {

	private TabPagerAdapter adapter;
	private ViewPager pager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new TabPagerAdapter(this);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		// findViewById returns null if the layout lacks R.id.pager, and setAdapter then throws.
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));
	}

	@Override
	public void onRestoreInstanceState(final Bundle state) {
		super.onRestoreInstanceState(state);

		// Restoring is skipped when no tabs exist yet, so it never selects a missing item.
		if(state.containsKey("savedStateSelectedNavigationItem") && getSupportActionBar().getNavigationItemCount() > 0) {
			getSupportActionBar().setSelectedNavigationItem(state.getInt("savedStateSelectedNavigationItem"));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt("savedStateSelectedNavigationItem", getSupportActionBar().getSelectedNavigationIndex());
		super.onSaveInstanceState(outState);
	}

	/**
	 * The adapter entry is added first and then the bar tab, keeping both lists the same length
	 * and order.
	 */
	public final void addTab(final String text, final Class<?> cls, final Bundle args) {
		adapter.tabs.add(new TabInfo(cls, args));
		adapter.notifyDataSetChanged();
		final ActionBar actionBar = getSupportActionBar();
		actionBar.addTab(actionBar.newTab().setText(text).setTabListener(this));
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// The tab position is used directly as the pager index, relying on addTab's paired
		// appends. The first addTab and a restored selection come before onPostCreate sets the
		// pager, which then starts at page 0 or restores its own page.
		if (pager != null) pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	public static final class TabPagerAdapter extends FragmentPagerAdapter {

		private final FragmentActivity activity;
		final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

		public TabPagerAdapter(final TabPagerActivity activity) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
		}

		public TabPagerAdapter(final TabPagerFragment fragment) {
			super(fragment.getChildFragmentManager());
			this.activity = fragment.getActivity();
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment exists yet for the position. It
		 * instantiates the class by name with the stored arguments.
		 */
		@Override
		public final Fragment getItem(final int position) {
			final TabInfo info = tabs.get(position);
			return Fragment.instantiate(activity, info.cls.getName(), info.args);
		}

		@Override
		public final int getCount() {
			return tabs.size();
		}
	}
}
