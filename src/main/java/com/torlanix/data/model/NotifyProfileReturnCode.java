/*
 * Parcelable response of the push profile query. Its Data holds the profiles as untyped
 * JsonObjects, the same type that NotifyProfileInputData sends back.
 */
package com.torlanix.data.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class NotifyProfileReturnCode extends JsonParcelable {
    public Data Data;

    public static class Data {
        /** The push profiles as the server sends them; they are posted back unchanged. */
        public ArrayList<JsonObject> APPPushProfileList;
    }

    public static final Creator<NotifyProfileReturnCode> CREATOR = creator(NotifyProfileReturnCode.class);
}
