package app.shop;

import android.view.View;

import com.torlanix.mallapp.MallShopHomePageActivity;

/**
 * Opens the category list for the category of the activity.
 */
public final class MallCategoryClickListener implements View.OnClickListener {

    private MallShopHomePageActivity activity;

    public MallCategoryClickListener(MallShopHomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the activity's current category at click time. getShopIntroduce must return non-null here,
     * or reading CategoryId throws.
     */
    @Override
    public final void onClick(View v) {
        AppNavigator.openCategoryList(activity, MallShopHomePageActivity.getShopIntroduce(activity).CategoryId, null);
    }
}
