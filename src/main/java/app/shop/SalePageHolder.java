/*
 * Mutable wrapper holding one sale page reference in a public field.
 */
package app.shop;

import com.torlanix.data.model.SalePage;

public final class SalePageHolder {
	public SalePage salePage;

	public SalePageHolder(final SalePage salePage) {
		this.salePage = salePage;
	}
}
