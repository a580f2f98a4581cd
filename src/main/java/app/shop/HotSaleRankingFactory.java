/*
 * Packs a ranking period, the mall shop id, a count of 20, a title and a home-button flag into a
 * Bundle. It hands the Bundle to HotSaleRankingFragment, which reads the same keys back.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.TorlaNixApp;
import com.torlanix.shop.s000845.R;

/**
 * Builds the mall's hot-sale ranking screens.
 */
public final class HotSaleRankingFactory {

    /** Ranking periods; the names are the values of "com.torlanix.hotsaleranking.period". */
    public enum Period {
        daily,
        weekly
    }

    private HotSaleRankingFactory() {
    }

    /**
     * The mall's top 20 of a period (0 daily, 1 weekly, as in Period).
     */
    public static BaseContentFragment create(int period, boolean loadHomeBtn) {
        Bundle args = new Bundle();
        // The index picks the enum constant, whose name becomes the argument: 0 gives "daily" and
        // 1 gives "weekly"; any other index throws ArrayIndexOutOfBoundsException.
        args.putString("com.torlanix.hotsaleranking.period", Period.values()[period].toString());
        args.putInt("com.torlanix.hotsaleranking.shopid", AppUtils.MALL_SHOP_ID);
        args.putInt("com.torlanix.hotsaleranking.count", 20);
        args.putString("com.torlanix.shop.title", TorlaNixApp.getAppResources().getString(R.string.ranking_mall_home_title));
        args.putBoolean("com.torlanix.extra.loadHomeBtn", loadHomeBtn);
        return HotSaleRankingFragment.newInstance(args);
    }
}
