/*
 * Commons-collections predicate that accepts a ShoppingCartDeliveryType whose delivery type group
 * equals the group of the checkout type given to the constructor.
 */
package app.shop;

import com.torlanix.data.model.ShoppingCartCheckoutTypeV3;
import com.torlanix.data.model.ShoppingCartDeliveryType;

import org.apache.commons.collections.Predicate;

final class DeliveryTypePredicate implements Predicate {

    @Override
    public final boolean evaluate(Object o) {
        // Casting throws ClassCastException for objects of any other type, and a null group on the
        // checkout type throws NullPointerException.
        return checkoutType.DeliveryTypeDefGroup.equals(((ShoppingCartDeliveryType)o).DeliveryTypeDefGroup);
    }

    DeliveryTypePredicate(ShoppingCartHolder shoppingCartHolder, ShoppingCartCheckoutTypeV3 checkoutType) {
        this.shoppingCartHolder = shoppingCartHolder;
        this.checkoutType = checkoutType;
    }

    private ShoppingCartHolder shoppingCartHolder;
    private ShoppingCartCheckoutTypeV3 checkoutType;
}
