/*
 * Dialog click listener that starts an activity, using the host's context and the intent that the
 * host's intent provider returns at the moment of the click.
 */
package app.shop;

import android.content.DialogInterface;

final class ActivityStartClickListener implements DialogInterface.OnClickListener {

    private ActivityStarter host;

    ActivityStartClickListener(ActivityStarter host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.context.startActivity(host.intentProvider.getIntent());
    }
}
