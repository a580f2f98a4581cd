/*
 * Predicate for Commons Collections filters that accepts shopping-cart delivery types whose
 * definition group is exactly "Shop".
 */
package app.shop;

import com.torlanix.data.model.ShoppingCartDeliveryType;

import org.apache.commons.collections.Predicate;

final class ShopDeliveryTypePredicate implements Predicate
{
    private ShoppingCartHolder.CartDataHolder holder;
    
    ShopDeliveryTypePredicate(ShoppingCartHolder.CartDataHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public final boolean evaluate(Object object)
    {
        // Every element passed in must be a ShoppingCartDeliveryType, or the cast throws
        // ClassCastException.
        ShoppingCartDeliveryType type = (ShoppingCartDeliveryType)object;
        // The comparison is case-sensitive, and a null group throws NullPointerException.
        return type.DeliveryTypeDefGroup.equals("Shop");
    }
}
