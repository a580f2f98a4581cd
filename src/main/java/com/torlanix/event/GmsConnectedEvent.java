/*
 * An immutable holder that keeps the bundle exactly as passed; the constructor does no null check.
 */
package com.torlanix.event;

import android.os.Bundle;

/** Posted when the location client has connected, with the bundle it connected with. */
public class GmsConnectedEvent {
    public final Bundle dataBundle;

    public GmsConnectedEvent(Bundle dataBundle) {
        this.dataBundle = dataBundle;
    }
}
