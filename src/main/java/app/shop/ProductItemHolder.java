/*
 * listener is public and unset until assigned, so it must be set before any item button is
 * clicked.
 */
package app.shop;

import android.view.View;

/** Holds the listener that the product item buttons forward their clicks to. */
public final class ProductItemHolder {

    public interface Listener {
        void onProductNotStartClick(View view);

        void onShare2BuyClick(View view);
    }

    public Listener listener;
}
