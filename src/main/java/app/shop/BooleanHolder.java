/*
 * Mutable flag that starts as false, so one shared instance can be read and changed by reference.
 */
package app.shop;

final class BooleanHolder {

    boolean enabled = false;
}
