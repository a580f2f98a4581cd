/*
 * Click handler that opens the hot-sale ranking for shop 845, with a title from string resources
 * and the fixed value 20.
 */
package app.shop;

import android.view.View;

import com.torlanix.shop.s000845.R;

final class RankingClickListener implements View.OnClickListener {

    private ShopHomeFragment ref;

    RankingClickListener(ShopHomeFragment fragment) {
        this.ref = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppNavigator.openHotSaleRanking(ref.getActivity(), 
            845, ref.getString(R.string.ranking_mall_home_title), 20);
    }
}
