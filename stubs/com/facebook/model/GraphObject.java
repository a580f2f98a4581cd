// Stand-in for the Facebook SDK 3.x GraphObject (a sign-in service not present here): an object
// returned by the Graph API, read by property or as its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    Object getProperty(String propertyName);

    JSONObject getInnerJSONObject();
}
