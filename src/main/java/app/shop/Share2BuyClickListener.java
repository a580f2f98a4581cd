/*
 * Sends clicks to the holder's listener.onShare2BuyClick, reading owner.listener when each click
 * happens.
 */
package app.shop;

import android.view.View;

final class Share2BuyClickListener implements View.OnClickListener {

	private ProductItemHolder owner;

	Share2BuyClickListener(ProductItemHolder owner) {
		this.owner = owner;
	}
	public final void onClick(View view) {
		owner.listener.onShare2BuyClick(view);
	}
}
