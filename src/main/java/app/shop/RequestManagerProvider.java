package app.shop;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.RequestManager;

/**
 * The one app-wide RequestManager; it runs every request in TorlanixRequestService.
 */
public final class RequestManagerProvider extends RequestManager {

    private static RequestManagerProvider instance;
    private static Context applicationContext;

    private RequestManagerProvider(Context context) {
        super(context, TorlanixRequestService.class);
    }

    /**
     * One manager per application object; a process holds one, a test host may create a new one
     * for each test.
     */
    public static synchronized RequestManagerProvider get(Context context) {
        if (instance == null || applicationContext != context.getApplicationContext()) {
            applicationContext = context.getApplicationContext();
            instance = new RequestManagerProvider(context);
        }
        return instance;
    }
}
