/*
 * Holds action menu items, each carrying the Context it opens from. The outer class cannot be
 * instantiated.
 */
package app.shop;

import android.content.Context;

/**
 * A menu of actions shown in a screen; an item opens its target from its context.
 */
public final class ActionMenu {

    private ActionMenu() {
    }

    public static class ActionItem {

        public final Context context;

        public ActionItem(Context context) {
            this.context = context;
        }
    }
}
