/*
 * Plain holder classes with public fields and no behaviour of their own.
 */
package app.shop;

import android.view.View;

/** View holders of list rows. */
public final class ItemViewHolders {

    /** A row that opens its link unless its expanded view is showing. */
    public static class ListItemView {
        public View expandedView;
        public String link;
    }
}
