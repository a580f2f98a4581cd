/*
 * Carries one list status; More is the only value defined.
 */
package com.torlanix.event;

public class ECouponListStatusEvent {

    public enum Status {
        More
    }

    public final Status status;

    public ECouponListStatusEvent(Status status) {
        this.status = status;
    }
}
