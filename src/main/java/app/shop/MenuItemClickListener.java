/*
 * Passes clicks on a view to the fragment's onOptionsItemSelected with the stored menu item, so a
 * custom action view acts like selecting that item.
 */
package app.shop;

import android.view.View;

import com.actionbarsherlock.view.MenuItem;

final class MenuItemClickListener implements View.OnClickListener {
    
    private ECouponTabFragment fragment;
    private MenuItem menuItem;
    
    MenuItemClickListener(ECouponTabFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    public final void onClick(View view) {
        this.fragment.onOptionsItemSelected(this.menuItem);      
    }

}
