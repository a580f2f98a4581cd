/*
 * A plain two-value enum with no fields or behaviour.
 */
package app.shop;

/**
 * Whose categories a sale-page list shows: the mall's or one shop's.
 */
public enum CategoryType {
    Shop,
    Mall
}
