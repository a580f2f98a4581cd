/*
 * Plain holder with a single untyped field; readers must cast payload themselves.
 */
package app.shop;

/**
 * An event of the Branch session; its payload is the event's JSON object.
 */
final class SessionEvent {

    Object payload;
}
