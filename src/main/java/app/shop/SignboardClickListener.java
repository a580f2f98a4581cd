/*
 * Click handler that opens the category list for the fragment's shop introduction. It reads the
 * category id at click time, so an introduction that arrived later is used.
 */
package app.shop;

import android.view.View;

final class SignboardClickListener implements View.OnClickListener {

    private ShopHomeFragment fragment;

    SignboardClickListener(ShopHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppNavigator.openCategoryList(fragment.getActivity(), fragment.shopIntroduce.CategoryId, null);
    }
}
