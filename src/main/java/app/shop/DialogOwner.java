package app.shop;

import android.content.Context;

/**
 * The owner of a dialog: parent is the screen the dialog belongs to.
 */
public class DialogOwner {

    public final Screen parent;

    public DialogOwner(Context context) {
        this.parent = new Screen(context);
    }

    /**
     * The screen a dialog belongs to, by its context.
     */
    public static final class Screen {

        public final Context context;

        Screen(Context context) {
            this.context = context;
        }
    }
}
