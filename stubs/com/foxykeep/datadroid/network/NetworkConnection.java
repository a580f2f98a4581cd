// Stand-in for DataDroid's NetworkConnection (com.foxykeep.datadroid, not served by any registry):
// one real HTTP exchange over HttpURLConnection. GET sends the parameters as the query; POST sends
// the post text if one is set, else the parameters form-encoded. Cookies go through the default
// java.net.CookieHandler, as HttpURLConnection does by itself.
//
// Setting: the system property "datadroid.baseUrl" (for example http://127.0.0.1:8080). When it is
// set, every request's scheme, host and port are replaced by it, keeping path and query, so that a
// server on this machine answers the URLs written in the app.
package com.foxykeep.datadroid.network;

import android.content.Context;

import com.foxykeep.datadroid.exception.ConnectionException;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NetworkConnection {

    /**
     * DataDroid also has PUT and DELETE; only GET and POST exist here.
     */
    public enum Method {
        GET, POST
    }

    /** The answer of a successful exchange. */
    public static final class ConnectionResult {
        /**
         * Only the body is kept, unlike DataDroid, whose result also carries the response headers.
         */
        public final String body;

        ConnectionResult(String body) {
            this.body = body;
        }
    }

    public static final String BASE_URL_PROPERTY = "datadroid.baseUrl";
    private static final int OPERATION_TIMEOUT = 60 * 1000;

    private final String mUrl;
    private Method mMethod = Method.GET;
    private ArrayList<BasicNameValuePair> mParameters;
    private String mPostText;
    private HashMap<String, String> mHeaders;

    public NetworkConnection(Context context, String url) {
        mUrl = url;
    }

    public void setMethod(Method method) {
        mMethod = method;
    }

    public void setParameters(ArrayList<BasicNameValuePair> parameters) {
        mParameters = parameters;
    }

    public void setPostText(String postText) {
        mPostText = postText;
    }

    public void setHeaderList(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public ConnectionResult execute() {
        try {
            String params = encodeParameters();
            String url = rebase(mUrl);
            if (mMethod == Method.GET && params.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + params;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(OPERATION_TIMEOUT);
            connection.setReadTimeout(OPERATION_TIMEOUT);
            connection.setRequestMethod(mMethod.name());
            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (mMethod == Method.POST) {
                byte[] body;
                if (mPostText != null) {
                    body = mPostText.getBytes("UTF-8");
                } else {
                    body = params.getBytes("UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            String body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream(),
                    charsetOf(connection.getContentType()));
            connection.disconnect();
            if (status < 200 || status > 299) {
                throw new ConnectionException("HTTP " + status + " from " + url + ": " + body, status);
            }
            return new ConnectionResult(body);
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    private String encodeParameters() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (mParameters != null) {
            for (BasicNameValuePair pair : mParameters) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String rebase(String url) throws IOException {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.length() == 0) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String file = new URL(url).getFile();
        return base + (file.length() == 0 ? "/" : file);
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(charset);
    }
}
