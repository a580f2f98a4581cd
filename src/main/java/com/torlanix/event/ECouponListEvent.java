/*
 * A field-less event whose arrival alone is the signal to its subscribers.
 */
package com.torlanix.event;

public class ECouponListEvent {
}
