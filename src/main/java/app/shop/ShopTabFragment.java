/*
 * Base for screens whose pages switch through action-bar tabs. Pages are registered in onCreate
 * through addTabs. Tabs are put on the host's action bar in onActivityCreated and removed in
 * onDestroyView. Each selection swaps the chosen page into this fragment's own frame through the
 * child fragment manager, then reports it through onTabChanged. currentTab lives on the instance,
 * so a recreated view reselects the last tab.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * Screen of pages under action-bar tabs. Subclasses add their pages in addTabs, once; the
 * selected tab's page fills this screen.
 */
public abstract class ShopTabFragment extends BaseRequestFragment implements ActionBar.TabListener {

    /**
     * titles and pages are parallel lists: index i holds tab i's string resource and its page.
     */
    private final ArrayList<Integer> titles = new ArrayList<Integer>();
    private final ArrayList<Fragment> pages = new ArrayList<Fragment>();
    private int currentTab;

    public abstract void addTabs();

    public abstract void onTabChanged(int tabIndex);

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        addTabs();
    }

    public final void addTab(int titleRes, Fragment page) {
        titles.add(titleRes);
        pages.add(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.ecoupon_ui_tab_content);
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        int selected = currentTab;
        for (int i = 0; i < titles.size(); i++) {
            // Adding a tab as selected makes the action bar call onTabSelected, which puts that
            // page in; currentTab starts at 0.
            actionBar.addTab(actionBar.newTab().setText(titles.get(i)).setTabListener(this), i == selected);
        }
    }

    @Override
    public void onDestroyView() {
        // The tabs belong to the host's action bar, so they go with this screen's view.
        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        super.onDestroyView();
    }

    /**
     * Goes through the action bar so that onTabSelected updates currentTab and the page; it needs
     * the tabs already added in onActivityCreated.
     */
    public final void setCurrentTab(int tabIndex) {
        getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(tabIndex);
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        currentTab = tab.getPosition();
        // The supplied ft belongs to the activity's fragment manager, so the page goes into this
        // fragment's child manager with a separate commit instead.
        getChildFragmentManager().beginTransaction().replace(R.id.ecoupon_ui_tab_content, pages.get(currentTab)).commit();
        onTabChanged(currentTab);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
