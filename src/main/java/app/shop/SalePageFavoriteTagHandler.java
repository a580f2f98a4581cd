/*
 * Lets the favourite handler work on views tagged with a SalePageShort: it flips the tag's IsFav
 * flag and supplies the sale page id.
 */
package app.shop;

import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.SalePageShort;

public final class SalePageFavoriteTagHandler extends FavoriteHandler {
    public SalePageFavoriteTagHandler(RequestDispatcher requestService) {
        this.requestService = requestService;
        // Each handler creates its own FavoriteStore on the application instance.
        this.favorites = new FavoriteStore(TorlaNixApp.getInstance());
    }

    // Toggles the favourite flag on the tag and returns its previous value.
    @Override
    public final boolean needsAdd(View view) {
        SalePageShort salePageShort = (SalePageShort) view.getTag();
        // For example, IsFav true becomes false and true is returned, so the tag already holds the
        // new state when the caller receives the result.
        boolean isFav = salePageShort.IsFav;
        salePageShort.IsFav = !isFav;
        return isFav;
    }

    @Override
    public final Integer getSalePageId(View view) {
        return ((SalePageShort) view.getTag()).SalePageId;
    }
}
