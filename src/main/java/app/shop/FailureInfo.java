package app.shop;


/**
 * Represents information that describes a failure, with the throwable and the
 * objects involved.
 */
public final class FailureInfo {

    public final Object payload;
    public final Throwable throwable;
    public final Object extra;

    private AppEventBus bus;

    /**
     * Stores the references without checking them, so any of them may be null.
     */
    public FailureInfo(AppEventBus bus, Throwable throwable, Object payload, Object extra) {
        this.bus = bus;
        this.throwable = throwable;
        this.payload = payload;
        this.extra = extra;
    }

}
