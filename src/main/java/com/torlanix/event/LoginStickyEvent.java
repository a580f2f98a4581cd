/*
 * Keeps the given bundle reference unchanged; subscribers read those arguments through getParams.
 */
package com.torlanix.event;

import android.os.Bundle;

/** Posted sticky after a sign-in, with the arguments the login screen was opened with. */
public class LoginStickyEvent {
    private final Bundle params;

    public LoginStickyEvent(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
