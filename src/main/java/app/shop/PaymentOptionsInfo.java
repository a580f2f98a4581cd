/*
 * Adapts a parcelable checkout type to the PaymentOptions interface by casting it once and
 * returning its fields directly on each call.
 */
package app.shop;

import android.os.Parcelable;

import com.torlanix.data.model.ShoppingCartCheckoutType;

import java.util.ArrayList;

public final class PaymentOptionsInfo implements PaymentOptions {

	private ShoppingCartCheckoutType info;

	public PaymentOptionsInfo(final Parcelable parcelable) {
		// A parcelable of another type throws ClassCastException here, and a null one fails on the
		// first getter.
		info = (ShoppingCartCheckoutType) parcelable;
	}

	@Override
	public final int getInstallmentDef() {
		return info.InstallmentDef;
	}

	@Override
	public final ArrayList getBankList() {
		return info.BankList;
	}

	@Override
	public final boolean hasInterest() {
		return info.HasInterest;
	}

	@Override
	public final String getInterestDisplayName() {
		return info.InterestDisplayName;
	}
}
