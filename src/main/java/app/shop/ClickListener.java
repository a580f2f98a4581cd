package app.shop;

import android.content.DialogInterface;

/**
 * A dialog button listener.
 */
public interface ClickListener extends DialogInterface.OnClickListener {
}
