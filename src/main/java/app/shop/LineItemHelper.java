/*
 * A mutable holder with public fields; lineAdded starts false and title stays null until it is
 * set.
 */
package app.shop;

import android.content.Context;

/**
 * State of the sidebar's LINE row: the title of the row it follows, and whether it was added.
 */
public final class LineItemHelper {

    public final Context context;
    public String title;
    public boolean lineAdded = false;

    public LineItemHelper(Context context) {
        this.context = context;
    }
}
