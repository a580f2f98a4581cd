/*
 * Fragment counterpart of TabPagerActivity: it drives the hosting activity's action-bar tabs and a
 * ViewPager inflated from tab_pager, through a TabPagerAdapter over the child fragment manager.
 * onCreate builds the adapter, and onCreateView finds the pager. onActivityCreated switches the
 * bar to tab mode and binds the pager and a page-change listener. onDestroyView clears the pager
 * and removes every tab. addTab appends to both adapter and bar in step.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.torlanix.shop.s000845.R;

public abstract class TabPagerFragment extends BaseRequestFragment implements ActionBar.TabListener {

	private TabPagerActivity.TabPagerAdapter adapter;
	public ViewPager pager;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TorlaNix", "TabPagerFragment/ onCreate()");

		// The child fragment manager keeps the page fragments nested in this fragment instead of
		// the activity.
		adapter = new TabPagerActivity.TabPagerAdapter(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.tab_pager, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new FragmentTabPageChangeListener(this, actionBar));
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putInt("savedStateSelectedNavigationItem", getSherlockActivity().getSupportActionBar().getSelectedNavigationIndex());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		pager = null; // clear view pager
		final ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		// Tabs and navigation mode are reset so the shared action bar is standard again once this
		// view is gone.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e("TorlaNix", "TabPagerFragment/ onDestroy()");
		super.onDestroy();
	}

	public final void addTab(final String text, final Class<?> cls, final Bundle args) {
		adapter.tabs.add(new TabInfo(cls, args));
		adapter.notifyDataSetChanged();
		final ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.addTab(actionBar.newTab().setText(text).setTabListener(this));
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// The pager must be set, so this is only valid between onCreateView and onDestroyView.
		// Position equals page index through addTab's paired appends.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}
}
