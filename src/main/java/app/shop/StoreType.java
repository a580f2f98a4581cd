/*
 * Three store types declared as plain constants without fields.
 */
package app.shop;

public enum StoreType {
	Home,
	Family,
	SevenEleven
}
