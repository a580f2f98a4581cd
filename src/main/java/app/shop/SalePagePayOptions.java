/*
 * Read-only accessors over a sale page's data for pay types, shipping types and installments. Each
 * getter reads the current data on every call, and indexed getters throw when the index falls
 * outside the list or array.
 */
package app.shop;

import com.torlanix.data.model.SalePageData;

import java.util.ArrayList;

public class SalePagePayOptions {

	SalePageData data;

	public SalePagePayOptions(final SalePageData data) {
		this.data = data;
	}

	public String getPayTypeDef(final int index) {
		return data.PayTypeDefList.get(index);
	}

	public String getPayType(final int index) {
		return data.PayTypeList[index];
	}

	public String getShippingDisplay(final int index) {
		return data.ShippingTypeList.get(index).DisplayString;
	}

	public ArrayList getInstallmentList() {
		return data.InstallmentList;
	}

	public int getPayTypeDefCount() {
		return data.PayTypeDefList.size();
	}

	public int getShippingTypeCount() {
		return data.ShippingTypeList.size();
	}

	public String getShippingTypeDef(final int index) {
		return data.ShippingTypeList.get(index).ShippingTypeDef;
	}
}
