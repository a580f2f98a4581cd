/*
 * One renderer serves many item views: it creates a single FavoriteStore on the first setUp, hands
 * it to every holder, and installs itself as their click listener, passing clicks to the page's
 * checkBoxClickHandler.
 */
package app.shop;

import android.view.View;

/**
 * Sets up the product tiles of an info module page: the favourite check box shows the stored
 * favourites and a click toggles the favourite through the page's check box handler.
 */
final class ProductItemRenderer implements View.OnClickListener {

    private final InfomoduleDetailFragment fragment;
    private FavoriteStore favorites;

    ProductItemRenderer(InfomoduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    final void setUp(SalePageSmallItemView holder) {
        // Lazy creation means every holder shares one store instead of one per item.
        if (favorites == null) {
            favorites = new FavoriteStore(fragment.getActivity());
        }
        holder.setFavhelper(favorites);
        holder.setClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        fragment.checkBoxClickHandler.toggleFavorite(view);
    }
}
