package app.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RedirectResultHandler extends Handler
{
	private RedirectController host;

	RedirectResultHandler(RedirectController paramRedirectBannerAction) {
		this.host = paramRedirectBannerAction;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		// Shows the resolved URL first, then hides the loading view.
		RedirectController.showRedirectResult(this.host, (String) paramMessage.obj);
		this.host.loadingView.setVisibility(View.GONE);
	}
}


/* RedirectResultHandler */
