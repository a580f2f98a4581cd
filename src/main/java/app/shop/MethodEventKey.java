/*
 * Key for an event-handling method. Equality uses a lazily built string of the declaring class
 * name, the method name and the event type name; the handler is stored but plays no part in
 * equality.
 */
package app.shop;

import java.lang.reflect.Method;

/** Identifies an event handling method by its class, name and event type. */
final class MethodEventKey {

    final Method method;
    final EventHandler handler;
    final Class<?> eventType;

    String key;

    MethodEventKey(Method method, EventHandler handler,
            Class<?> eventType) {
        this.method = method;
        this.handler = handler;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MethodEventKey) {
            MethodEventKey other = (MethodEventKey)obj;
            // Both keys are built on demand. buildKey locks each object separately and returns
            // early once key is set, so each string is built once.
            buildKey();
            other.buildKey();
            return key.equals(other.key);
        }
        return false;
    }

    private synchronized void buildKey() {
        if (key != null) return;

        StringBuilder buf = new StringBuilder(64);
        buf.append(method.getDeclaringClass().getName());
        buf.append('#').append(method.getName());
        buf.append('(').append(eventType.getName());
        key = buf.toString();
    }

    @Override
    public int hashCode() {
        // Equal keys share the declaring class and the method name, which are the inputs of
        // Method.hashCode, so equal keys always have equal hash codes.
        return method.hashCode();
    }
}
