/*
 * Sends clicks to the holder's listener.onProductNotStartClick, reading owner.listener at click
 * time so a listener set later is used.
 */
package app.shop;

import android.view.View;

final class ProductNotStartClickListener implements
		View.OnClickListener {

	private ProductItemHolder owner;

	ProductNotStartClickListener(ProductItemHolder owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.listener.onProductNotStartClick(view);
	}
}
