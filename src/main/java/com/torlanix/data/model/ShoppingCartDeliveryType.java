/*
 * Plain record that holds only a delivery type group string.
 */
package com.torlanix.data.model;

public class ShoppingCartDeliveryType {
    public String DeliveryTypeDefGroup;
}
