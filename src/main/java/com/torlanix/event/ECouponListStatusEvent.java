package com.torlanix.event;

public class ECouponListStatusEvent {

    public enum Status {
        More
    }

    private final Status status;

    public ECouponListStatusEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
