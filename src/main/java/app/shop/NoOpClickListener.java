/*
 * Dialog click listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package app.shop;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    NoOpClickListener() {
    }
}
