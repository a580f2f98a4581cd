/*
 * Click listener that opens the mall shop home page for the shop of the fragment's current
 * promotion, passing the shop id as an intent extra.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torlanix.mallapp.MallShopHomePageActivity;

final class ShopHomeClickListener implements View.OnClickListener {

    private ShopFragment fragment;

	ShopHomeClickListener(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Context context = fragment.getActivity();
		// Read at click time, so the fragment's data and its PromotionDetail must already be
		// loaded when the click arrives.
		int shopId = fragment.data.PromotionDetail.ShopId;
		Intent intent = new Intent(context, MallShopHomePageActivity.class);
		intent.putExtra("com.torlanix.mallapp.extra.shopId", shopId);

		context.startActivity(intent);
	}
}
