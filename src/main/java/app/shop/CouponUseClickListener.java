/*
 * On a dialog button press, sends a coupon-use request for the owner's coupon. When the owner has
 * a location, the request is built by AppNavigator with its latitude and longitude. Otherwise it
 * is built here with only the coupon id.
 */
package app.shop;

import android.content.DialogInterface;

import com.foxykeep.datadroid.requestmanager.Request;

final class CouponUseClickListener implements DialogInterface.OnClickListener {

	private CouponUseFragment owner;

	CouponUseClickListener(final CouponUseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (owner.location != null) {
			owner.fireRequest(AppNavigator.createCouponUseRequest(owner.couponId, owner.location.getLatitude(), owner.location.getLongitude()));
		} else {
			final Request request = new Request(1504);
			// The coupon id travels as a string, and the memory cache is allowed for this request.
			request.put("com.torlanix.data.operation.coupon.use.couponId", String.valueOf(owner.couponId));
			request.setMemoryCacheEnabled(true);
			owner.fireRequest(request);
		}
	}
}
