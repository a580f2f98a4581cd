// Stand-in for DataDroid's ConnectionException (com.foxykeep.datadroid, not served by any registry):
// a failed HTTP exchange, with the HTTP status code when the server answered (-1 when it did not).
// Unchecked, as the app's operations neither catch nor declare it.
package com.foxykeep.datadroid.exception;

public final class ConnectionException extends RuntimeException {

    private final int mStatusCode;

    public ConnectionException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public ConnectionException(Throwable cause) {
        super(cause);
        mStatusCode = -1;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
