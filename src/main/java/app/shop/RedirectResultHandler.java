/*
 * Takes the URL string that RedirectUrlResolver posts, hands it to
 * RedirectController.showRedirectResult, then hides the controller's loading view.
 */
package app.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RedirectResultHandler extends Handler
{
	private RedirectController host;

	RedirectResultHandler(RedirectController controller) {
		this.host = controller;
	}

	@Override
	public final void handleMessage(Message message) {
		RedirectController.showRedirectResult(this.host, (String) message.obj);
		this.host.loadingView.setVisibility(View.GONE);
	}
}
