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
		// Searches once, on the release of Enter, and consumes both events so the input gets no
		// newline.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP)
				owner.search(owner.keywordInput.getText().toString());
			return true;
		}
		return false;
	}
}
