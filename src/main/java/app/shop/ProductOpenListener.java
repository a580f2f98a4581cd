/*
 * Opens the product tab screen for the sale page stored in the clicked view's tag, passing its id
 * and the Shop category type as intent extras.
 */
package app.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlanix.data.model.SalePageShort;
import com.torlanix.product.ProductTabActivity;

final class ProductOpenListener implements View.OnClickListener {

	private ProductFragment owner;

	ProductOpenListener(final ProductFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// The tag must hold a SalePageShort, or the cast or the id read fails.
		final SalePageShort pageShort = (SalePageShort) v.getTag();

		final Bundle args = new Bundle();
		args.putInt("com.torlanix.product.extra.salePageId", pageShort.SalePageId);
		args.putSerializable("com.torlanix.product.extra.categoryType", CategoryType.Shop);

		final Intent intent = new Intent(owner.getActivity(), ProductTabActivity.class);
		intent.putExtras(args);
		owner.startActivity(intent);
	}
}
