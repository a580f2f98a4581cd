/*
 * Resolves a single redirect hop. It requests the URL and reads the Location header of the
 * response. The original URL is kept when that header is missing, the request throws, or the
 * controller says to keep it. The result is posted to the controller's handler.
 */
package app.shop;

import android.os.Message;

import java.net.HttpURLConnection;
import java.net.URL;

final class RedirectUrlResolver implements Runnable
{
	private String					url;
	private RedirectController	owner;

	RedirectUrlResolver(RedirectController controller, String url) {
		this.owner = controller;
		this.url = url;
	}

	public final void run() {
		String resolvedUrl = url;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Without this, the connection would follow the redirect itself, and the first
			// response's Location header would not be read.
			conn.setInstanceFollowRedirects(false);
			resolvedUrl = conn.getHeaderField("Location");
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resolvedUrl == null) {
				resolvedUrl = url;
			}
		}
		if (RedirectController.shouldKeepOriginalUrl(this.owner, resolvedUrl)) {
			resolvedUrl = url;
		}
		Message message = new Message();
		message.obj = resolvedUrl;
		RedirectController.getResultHandler(this.owner).sendMessage(message);
	}
}
