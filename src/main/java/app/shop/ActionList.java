/*
 * Holds action list items, each bound to the FragmentActivity it opens in. The private constructor
 * means the class is only a namespace.
 */
package app.shop;

import android.support.v4.app.FragmentActivity;

/**
 * A list of actions shown in a screen; an item opens the secondary content in its activity.
 */
public final class ActionList {

    private ActionList() {
    }

    public static class ActionItem {

        /**
         * The activity passed to AppNavigator.openSecondaryContent on click.
         */
        public final FragmentActivity content;

        public ActionItem(FragmentActivity content) {
            this.content = content;
        }
    }
}
