/*
 * Dialog button handler that clears the stored cookies and then brings up MainActivity, using the
 * context reached through the owner's parent.
 */
package app.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlanix.MainActivity;

final class ReturnToMainClickListener
	implements DialogInterface.OnClickListener {

	/**
	 * The owner of this dialog.
	 */
	private DialogOwner owner;

	/**
	 * @param owner the owner of this dialog
	 */
	ReturnToMainClickListener(final DialogOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CookiePreferences.getInstance(this.owner.parent.context).clearCookies();
		final Intent i = new Intent(this.owner.parent.context, MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
		// stacking a new one on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.parent.context.startActivity(i);
	}
}
