/*
 * An empty marker event; its type alone is the message.
 */
package com.torlanix.event;

public class ECouponFBpushEvent {
}
