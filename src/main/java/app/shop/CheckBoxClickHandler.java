/*
 * Gives FavoriteHandler the sale page ID and the add-or-remove choice for a favorite checkbox,
 * with the fragment as request service and a FavoriteStore on the application context.
 */
package app.shop;

import android.view.View;
import android.widget.CheckBox;

import com.torlanix.TorlaNixApp;

public final class CheckBoxClickHandler extends FavoriteHandler {

    public CheckBoxClickHandler(BaseFragment fragment) {
        this.requestService = fragment;
        this.favorites = new FavoriteStore(TorlaNixApp.getInstance());
    }

    @Override
    public final Integer getSalePageId(View view) {
        return (Integer) view.getTag();
    }

    @Override
    public final boolean needsAdd(View view) {
        return !((CheckBox)view).isChecked();
    }

}
