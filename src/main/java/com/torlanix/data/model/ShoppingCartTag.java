/*
 * A tag shown on a cart line, with its colour and condition flag.
 */
package com.torlanix.data.model;

public class ShoppingCartTag {
    /** A ShopFeatureTag name. */
    public String TypeDef;
    public String TypeDefDesc;
    /** "#rrggbb". */
    public String Color;
    public boolean IsMatchCondition;
}
