/*
 * Callback for a Facebook me request. It stores the returned user id and name in the app's shared
 * preferences, then calls the session helper's login callback with the active session.
 */
package app.shop;

import android.content.SharedPreferences;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.torlanix.TorlaNixApp;

final class FacebookMeCallback implements Request.Callback {

    private FacebookSessionHelper loginHandler;

	FacebookMeCallback(FacebookSessionHelper loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public final void onCompleted(Response response) {
        // When the response or its graph object is missing, nothing is stored and the login
        // callback is not called.
        if (response == null || response.getGraphObject() == null)
            return;
        AppStateHolder ash = new AppStateHolder(TorlaNixApp.getInstance());

        String id = (String)response.getGraphObject().getProperty("id");
        // Each value gets its own editor and commit, so the id is already saved if reading the
        // name later throws.
        SharedPreferences.Editor idEditor = ash.preferences.edit();
        idEditor.putString("id", id);
        idEditor.commit();
        String name = (String)response.getGraphObject().getProperty("name");
        SharedPreferences.Editor nameEditor = ash.preferences.edit();
        nameEditor.putString("name", name);
        nameEditor.commit();
        // The login callback is optional, and it runs only after both values have been committed.
        if(loginHandler.callback != null)
        	loginHandler.callback.onLogin(Session.getActiveSession());
    }
}
