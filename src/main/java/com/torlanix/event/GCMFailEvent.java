/*
 * Holds no fields or methods, so an instance carries only its type.
 */
package com.torlanix.event;

public class GCMFailEvent {
}
