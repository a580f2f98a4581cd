/*
 * Plain record that holds only a delivery type group string.
 */
package com.torlanix.data.model;

public class ShoppingCartCheckoutTypeV3 {
    public String DeliveryTypeDefGroup;
}
