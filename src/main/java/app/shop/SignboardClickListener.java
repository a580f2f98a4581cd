package app.shop;

import android.view.View;

final class SignboardClickListener implements View.OnClickListener {

    private ShopHomeFragment ref;

    SignboardClickListener(ShopHomeFragment fragment) {
        this.ref = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The category is read at click time, so it reflects the latest shop introduction.
        AppNavigator.openCategoryList(ref.getActivity(), ref.shopIntroduce.CategoryId, null);
    }
}
