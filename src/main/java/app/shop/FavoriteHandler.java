/*
 * Turns a click on a sale page into one favorite request. Subclasses set favorites and
 * requestService and supply the page id and the add decision. toggleFavorite reads the id, asks
 * needsAdd once and fires a single request. TagClickHandler reads both values from the grid item
 * in the view's tag and sends the request through a HotSaleRankingFragment.
 */
package app.shop;

import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.apiparams.SalePageItemValues;

/**
 * Defines common actions that toggle the favorite state of a sale page when a
 * view is clicked.
 */
public abstract class FavoriteHandler {

    protected FavoriteStore favorites;
    /**
     * Must be set by the subclass before toggleFavorite runs.
     */
    protected RequestDispatcher requestService;

    /**
     * Subclasses supply the sale page ID and the add decision for the clicked view.
     */
    public abstract Integer getSalePageId(View view);

    /**
     * May change view state as a side effect, so toggleFavorite calls it exactly once per click.
     */
    public abstract boolean needsAdd(View view);

    /**
     * The ID is read before needsAdd runs. When needsAdd is true, the request comes from
     * AppNavigator.createSalePageRequest. Otherwise a type-800 request is sent carrying the ID and
     * shop "845".
     */
    public final void toggleFavorite(View view) {
        final Integer salePageId = getSalePageId(view);
        if (needsAdd(view)) {
            requestService.fireRequest(AppNavigator.createSalePageRequest(salePageId, 845));
            return;
        }

        SalePageItemValues salePageItemValues = new SalePageItemValues();
        // Both values are sent as strings, so page 123 goes as "123".
        salePageItemValues.salePageId = String.valueOf(salePageId);
        salePageItemValues.shopId = "845";

        Request request = new Request(800);
        // Memory caching is turned on only for this request; the add request comes ready-made from
        // AppNavigator.
        request.setMemoryCacheEnabled(true);
        request.put("com.torlanix.extra.salePageItem", salePageItemValues);
        requestService.fireRequest(request);
    }

    public static final class TagClickHandler extends FavoriteHandler {

        public TagClickHandler(HotSaleRankingFragment callbackFragment) {
            this.requestService = callbackFragment;
            this.favorites = new FavoriteStore(TorlaNixApp.getInstance());
        }

        @Override
        public final Integer getSalePageId(View view) {
            // The view's tag must be a SalePageGridItem; any other tag throws ClassCastException.
            return ((SalePageGridView.SalePageGridItem) view.getTag()).getSalePageId();
        }

        /**
         * Flips the item's checked state and returns the state it had before the flip. Calling
         * this twice for one click would undo the flip.
         */
        @Override
        public final boolean needsAdd(View view) {
            SalePageGridView.SalePageGridItem salePageGridItem = (SalePageGridView.SalePageGridItem) view.getTag();
            boolean checked = salePageGridItem.isChecked();
            salePageGridItem.setChecked(!checked);
            // For example, an unchecked item becomes checked and this returns false, so
            // toggleFavorite sends the type-800 request.
            return checked;
        }
    }
}
