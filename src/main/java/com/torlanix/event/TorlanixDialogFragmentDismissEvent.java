/*
 * A data-less event; posting it is the whole message.
 */
package com.torlanix.event;

public class TorlanixDialogFragmentDismissEvent {
}
