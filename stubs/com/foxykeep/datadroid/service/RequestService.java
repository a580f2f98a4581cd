// Stand-in for DataDroid's RequestService (com.foxykeep.datadroid, not served by any registry): an
// android Service that runs each request's Operation on a pool of getMaximumNumberOfThreads()
// threads and sends the result (or the failure) back through the request's ResultReceiver.
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses map request types to operations. A ConnectionException is reported as a connection
 * error with its status code; any other failure, checked or not, as a data error. The service
 * stops itself when no operation is left running.
 */
public abstract class RequestService extends Service {

    /** Runs one request and returns its result data. */
    public interface Operation {
        /**
         * Declares any Exception, where DataDroid's Operation declares ConnectionException,
         * DataException and CustomRequestException.
         */
        Bundle execute(Context context, Request request) throws Exception;
    }

    public static final String INTENT_EXTRA_RECEIVER = "com.foxykeep.datadroid.extra.receiver";
    public static final String INTENT_EXTRA_REQUEST = "com.foxykeep.datadroid.extra.request";
    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = -1;
    public static final String RECEIVER_EXTRA_ERROR_TYPE = "com.foxykeep.datadroid.extra.error";
    public static final String RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE = "com.foxykeep.datadroid.extra.connectionErrorStatusCode";
    /**
     * DataDroid also defines ERROR_TYPE_CUSTOM for custom exceptions; no such type exists here.
     */
    public static final int ERROR_TYPE_CONNECTION = 1;
    public static final int ERROR_TYPE_DATA = 2;

    private static final String TAG = "RequestService";

    private ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    private int mLastStartId;

    public abstract Operation getOperationForType(int requestType);

    protected int getMaximumNumberOfThreads() {
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(getMaximumNumberOfThreads());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        mRunning++;
        mExecutor.execute(new Runnable() {
            public void run() {
                try {
                    Bundle result = getOperationForType(request.getRequestType()).execute(RequestService.this, request);
                    receiver.send(SUCCESS_CODE, result);
                } catch (ConnectionException e) {
                    Log.e(TAG, "Connection error for " + request, e);
                    Bundle error = new Bundle();
                    error.putInt(RECEIVER_EXTRA_ERROR_TYPE, ERROR_TYPE_CONNECTION);
                    error.putInt(RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE, e.getStatusCode());
                    receiver.send(ERROR_CODE, error);
                } catch (Throwable e) {
                    Log.e(TAG, "Data error for " + request, e);
                    Bundle error = new Bundle();
                    error.putInt(RECEIVER_EXTRA_ERROR_TYPE, ERROR_TYPE_DATA);
                    receiver.send(ERROR_CODE, error);
                } finally {
                    mMainHandler.post(new Runnable() {
                        public void run() {
                            if (--mRunning == 0) {
                                stopSelf(mLastStartId);
                            }
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
