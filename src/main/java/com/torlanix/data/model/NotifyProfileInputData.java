/*
 * Holds the push profiles as raw Gson JsonObjects, so each keeps whatever keys the server gave it.
 */
package com.torlanix.data.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/** The body of the push profile update (request 703). */
public class NotifyProfileInputData {
    public ArrayList<JsonObject> appPushProfileDataEntites;
}
