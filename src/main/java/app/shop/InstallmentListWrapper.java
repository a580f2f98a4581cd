/*
 * Adapts an InstallmentShopInstallmentList parcelable to PaymentOptions, so callers read its
 * installment default, bank list, interest flag and interest display name through interface
 * getters.
 */
package app.shop;

import android.os.Parcelable;

import com.torlanix.data.model.InstallmentShopInstallmentList;

import java.util.ArrayList;

public final class InstallmentListWrapper implements PaymentOptions {
	/**
	 * The wrapped InstallmentShopInstallmentList.
	 */
	private InstallmentShopInstallmentList installmentList;

	/**
	 * @param parcelable an InstallmentShopInstallmentList parcelable
	 */
	public InstallmentListWrapper(final Parcelable parcelable) {
		// A parcelable of any other type fails here with a ClassCastException. Each getter then
		// returns the wrapped object's public field directly.
		this.installmentList = (InstallmentShopInstallmentList) parcelable;
	}

	@Override
	public int getInstallmentDef() {
		return this.installmentList.InstallmentDef;
	}

	@Override
	public ArrayList getBankList() {
		return this.installmentList.BankList;
	}

	@Override
	public boolean hasInterest() {
		return this.installmentList.HasInterest;
	}

	@Override
	public String getInterestDisplayName() {
		return this.installmentList.InterestDisplayName;
	}
}
