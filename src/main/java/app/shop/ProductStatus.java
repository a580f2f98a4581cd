/*
 * Five product states declared as plain constants without fields.
 */
package app.shop;

public enum ProductStatus {
	Normal,
	NoStart,
	SoldOut,
	UnListing,
	IsClosed
}
