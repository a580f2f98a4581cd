package app.shop;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog button listener that starts the host's intent whichever button was pressed.
 */
final class ActivityStartClickListener implements DialogInterface.OnClickListener {

    private ActivityStarter host;

    ActivityStartClickListener(ActivityStarter host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ActivityStarter target = host;
        final Context context = target.context;
        // The intent is requested from the provider at click time.
        context.startActivity(target.intentProvider.getIntent());
    }
}
