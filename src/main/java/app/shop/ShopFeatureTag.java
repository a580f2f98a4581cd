/*
 * Five shop feature tags declared as plain constants without fields.
 */
package app.shop;

public enum ShopFeatureTag {
    Promotion,
    FreeFee,
    StoreDelivery,
    LowTemperature,
    ZeroInstallmentRate
}
