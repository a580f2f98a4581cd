/*
 * Forwards a click to the owning product fragment's favorite behavior, read at click time, or logs
 * a reminder when none is set.
 */
package app.shop;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {

	private ProductFragment owner;

	FavoriteClickListener(final ProductFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		if (owner.favoriteBehavior != null) {
			owner.favoriteBehavior.onFavoriteClick(v);
		} else {
			AppUtils.log("Should Implement FavoriteBehavior");
		}
	}
}
