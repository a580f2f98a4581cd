package app.shop;

/**
 * What a push profile request (703) does; the operation returns it with the server's reply.
 */
public enum NotifyProfileAction {
}
