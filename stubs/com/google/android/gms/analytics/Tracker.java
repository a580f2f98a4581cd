// Stand-in for Google Play Services analytics' Tracker (an analytics service not present here): each
// hit sent is kept, with the tracker's own values (screen name "&cd", app name "&an"), in sentHits,
// so that a test can see what was sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private final Map<String, String> values = new HashMap<String, String>();

    Tracker() {
    }

    public synchronized void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public synchronized void setAppName(String appName) {
        values.put("&an", appName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(values);
        sent.putAll(hit);
        sentHits.add(sent);
    }
}
