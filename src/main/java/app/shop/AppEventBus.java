/*
 * A singleton that passes every call straight to greenrobot's default EventBus. Every part of the
 * app registers, posts and reads sticky events in one shared place. Sticky events stay stored by
 * type until they are removed or replaced.
 */
package app.shop;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus. Every screen, task and operation posts and subscribes here; it hands
 * everything to greenrobot's default EventBus, so an event posted anywhere reaches every
 * subscriber registered for it.
 */
public final class AppEventBus {

    private static final AppEventBus instance = new AppEventBus();

    /** The subscriber method name that the four-argument register takes. */
    public final String defaultMethodName = "onEvent";

    /**
     * EventBus.getDefault is itself process-wide, so every AppEventBus call and any direct
     * EventBus use reach the same bus.
     */
    private final EventBus bus = EventBus.getDefault();

    public static AppEventBus getInstance() {
        return instance;
    }

    /**
     * Registers with the default priority, not sticky. Pair it with unregister to stop delivery.
     */
    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    /**
     * greenrobot finds the subscriber's onEvent methods itself, so methodName is always
     * defaultMethodName. A sticky registration also receives the last sticky event of each type.
     */
    public void register(Object subscriber, String methodName, boolean sticky, int priority) {
        // priority orders delivery among subscribers of the same event type.
        if (sticky) {
            bus.registerSticky(subscriber, priority);
        } else {
            bus.register(subscriber, priority);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        // Delivers now and also keeps the event as the latest of its type for getSticky and later
        // sticky registrations.
        bus.postSticky(event);
    }

    public <T> T getSticky(Class<T> eventType) {
        return bus.getStickyEvent(eventType);
    }

    /**
     * Returns the removed event, or null if none of that type was held.
     */
    public <T> T removeSticky(Class<T> eventType) {
        return bus.removeStickyEvent(eventType);
    }
}
