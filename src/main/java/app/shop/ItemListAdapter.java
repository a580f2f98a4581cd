/*
 * Passes each view holder the base adapter creates to the renderer, so every cell is set up the
 * same way.
 */
package app.shop;

import android.content.Context;

/**
 * Grid adapter of product items, each shown by a SalePageSmallItemView that the renderer sets up.
 */
public class ItemListAdapter<T> extends BaseArrayAdapter<T> {

    private final ProductItemRenderer renderer;

    public ItemListAdapter(ProductItemRenderer renderer, Context context, Class<? extends SalePageSmallItemView> holderType) {
        super(context, holderType);
        this.renderer = renderer;
    }

    @Override
    protected void onHolderCreated(ViewHolderBase holder) {
        // The constructor only accepts SalePageSmallItemView subclasses as holderType, and this
        // cast relies on that.
        renderer.setUp((SalePageSmallItemView) holder);
    }
}
