/*
 * Pairs a Context with an IntentProvider. The intent is asked for at the time of starting rather
 * than fixed when this object is built.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;

/**
 * Starts, from its context, the activity whose intent the provider gives at that moment.
 */
public class ActivityStarter {

    public final Context context;
    public final IntentProvider intentProvider;

    public ActivityStarter(Context context, IntentProvider intentProvider) {
        this.context = context;
        this.intentProvider = intentProvider;
    }

    public interface IntentProvider {
        /**
         * Returns the intent to start. It is called again each time, so it can reflect the current
         * state.
         */
        Intent getIntent();
    }
}
