package app.shop;

import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves one redirect step of a URL and passes the result back through the controller's handler
 * instead of touching views here.
 */
final class RedirectUrlResolver implements Runnable
{
	private String					url;
	private RedirectController	owner;

	RedirectUrlResolver(RedirectController paramRedirectBannerAction, String paramString) {
		this.owner = paramRedirectBannerAction;
		this.url = paramString;
	}

	public final void run() {
		String str = url;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the Location header of the first response is read.
			conn.setInstanceFollowRedirects(false);
			str = conn.getHeaderField("Location");
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// No Location header or a failed connection leaves the original URL in use.
			if (str == null) {
				str = url;
			}
		}
		// The original URL is also kept whenever the controller says the resolved one should not
		// be used.
		if (RedirectController.shouldKeepOriginalUrl(this.owner, str)) {
			str = url;
		}
		Message localMessage = new Message();
		localMessage.obj = str;
		RedirectController.getResultHandler(this.owner).sendMessage(localMessage);
	}
}


/* RedirectUrlResolver */
