package app.shop;

/**
 * How an event handling method is called (the handler of a MethodEventKey).
 */
final class EventHandler {
}
