package app.shop;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

	private SearchFragment owner;

	EnterKeyListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Handles every Enter event, down and up alike, and consumes it so the input gets no
		// newline.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			owner.search(owner.keywordInput.getText().toString());
			return true;
		}
		return false;
	}
}
