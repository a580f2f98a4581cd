/*
 * Only a namespace for the nested CartDataHolder type, which has no members.
 */
package app.shop;

/** The cart screen's state, handed to the delivery type predicates. */
public final class ShoppingCartHolder {

    public static final class CartDataHolder {
    }
}
