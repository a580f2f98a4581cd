/*
 * Keeps static state shared by all tests in a run: one stub server and one built request service.
 * startServer replaces any running server and returns its address; stopServer drops both the
 * server and the service. Screens that should get answers need startServer called before they are
 * built, because runUntilIdle keeps waiting on their requests.
 */
package com.torlanix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.stubserver.StubApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Map;

import app.shop.RequestManagerProvider;

/**
 * The host's part that Robolectric leaves out: the stub API server, and the request service that
 * startService only records. runUntilIdle() starts each recorded service intent, runs the main
 * looper and waits for the operations until no request is left in progress.
 */
public final class AppHost {

    private static StubApiServer server;
    /**
     * Reused while later intents name the same RequestService class, so one instance handles all
     * starts; a different class causes a rebuild.
     */
    private static ServiceController<? extends RequestService> service;
    /**
     * Only incremented, never reset, so every onStartCommand call in the run gets a new start id.
     */
    private static int startId;

    public static String startServer() throws Exception {
        // Stopping first means a second call, such as the one in
        // failedRequestsShowTheNetworkError, never leaves the earlier server running.
        stopServer();
        server = new StubApiServer();
        return server.start();
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Dropping the service makes the next test build one for its own application.
        service = null;
    }

    public static void runUntilIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The loop ends after 3 quiet passes in a row or 20 s. For example: pass 1 starts a
        // service (quiet 0), pass 2 still has the request in flight (quiet 0), and passes 3 to 5
        // find nothing, giving quiet 1, 2, 3 and then exit.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            boolean busy = false;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                startService(started);
                busy = true;
            }
            // Any busy pass resets the count, because a finished request can post work that sends
            // another request.
            if (busy || inProgress(app) > 0) {
                quiet = 0;
                Thread.sleep(20);
            } else {
                quiet++;
            }
        }
        // Runs whatever the last pass's callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) throws Exception {
        Class<?> found = Class.forName(intent.getComponent().getClassName());
        // Started intents for other services are taken off the record but not run.
        if (!RequestService.class.isAssignableFrom(found)) {
            return;
        }
        Class<? extends RequestService> type = (Class<? extends RequestService>) found;
        if (service == null || service.get().getClass() != type) {
            service = Robolectric.buildService(type, intent).create();
        }
        service.get().onStartCommand(intent, 0, ++startId);
    }

    private static int inProgress(Application app) throws Exception {
        // Reads the private mRequestReceiverMap of the request manager's superclass by reflection;
        // its size counts requests still waiting for a result.
        Field map = RequestManagerProvider.get(app).getClass().getSuperclass().getDeclaredField("mRequestReceiverMap");
        map.setAccessible(true);
        return ((Map<?, ?>) map.get(RequestManagerProvider.get(app))).size();
    }
}
