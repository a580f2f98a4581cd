/*
 * Hands each click to MallShopHomePageActivity.onHomeClick for the activity given at construction
 * and ignores the clicked view.
 */
package app.shop;

import android.view.View;

import com.torlanix.mallapp.MallShopHomePageActivity;

/**
 * Forwards clicks to the mall shop home page activity.
 */
public final class MallHomeClickListener implements View.OnClickListener {

    private MallShopHomePageActivity activity;

    public MallHomeClickListener(MallShopHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MallShopHomePageActivity.onHomeClick(this.activity);
    }

}
