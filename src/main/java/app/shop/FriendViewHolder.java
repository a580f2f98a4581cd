/*
 * Holds the picture, name, check box and already-sent label of one invite row, set and read by the
 * code that builds the row.
 */
package app.shop;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the invite list.
 */
final class FriendViewHolder {
    ImageView image;
    TextView name;
    CheckBox checkBox;
    TextView alreadySent;
}
