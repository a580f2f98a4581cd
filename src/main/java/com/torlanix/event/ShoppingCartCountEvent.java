/*
 * An empty event; subscribers react to its type alone.
 */
package com.torlanix.event;

public class ShoppingCartCountEvent {
}
