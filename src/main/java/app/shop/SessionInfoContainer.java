/*
 * Only a namespace for the nested SessionInfo type, which has no members.
 */
package app.shop;

/**
 * Holder of the Branch session's info.
 */
final class SessionInfoContainer {

    static final class SessionInfo {
    }
}
