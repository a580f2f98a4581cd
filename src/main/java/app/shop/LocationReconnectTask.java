/*
 * Timer task that makes the shared location provider's client reconnect, disconnecting it first if
 * it is still connected, and then logs the reconnect.
 */
package app.shop;

import com.torlanix.TorlaNixApp;

import java.util.TimerTask;

final class LocationReconnectTask extends TimerTask {
	
	LocationReconnectTask(O2OLBSIntentService o2oService){
		this.service = o2oService;
	}
	
	@Override
	public void run () {
        LocationProvider provider = LocationProvider.getInstance(TorlaNixApp.getInstance());
		if (provider.client.isConnected())
			provider.client.disconnect();
		provider.client.connect();
		AppUtils.log("Location ReConnected");
	}

	
	private O2OLBSIntentService service;
}
