/*
 * Swipe listener that selects the action-bar tab at the page's position, so tab i must match page
 * i. The public constructor takes the activity but keeps only the action bar.
 */
package app.shop;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

/**
 * Keeps the action-bar tab in step with the page the user swiped to.
 */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ActionBar actionBar;

    public TabPageChangeListener(TabPagerActivity activity, ActionBar actionBar) {
        this(actionBar);
    }

    TabPageChangeListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
