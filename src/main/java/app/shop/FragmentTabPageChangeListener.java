/*
 * Passes the action bar to TabPageChangeListener and adds no behavior of its own.
 */
package app.shop;

import com.actionbarsherlock.app.ActionBar;

/**
 * TabPageChangeListener for the pager of a TabPagerFragment.
 */
public class FragmentTabPageChangeListener extends TabPageChangeListener {

    public FragmentTabPageChangeListener(TabPagerFragment fragment, ActionBar actionBar) {
        super(actionBar);
    }
}
