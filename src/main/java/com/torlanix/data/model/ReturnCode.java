/*
 * Generic parcelable server reply: a ReturnCode string, uAUTH, a Data string and a Message.
 */
package com.torlanix.data.model;

public class ReturnCode extends JsonParcelable {
    public String ReturnCode;
    public String uAUTH;
    /** The device guid after a registration. */
    public String Data;
    public String Message;

    public static final Creator<ReturnCode> CREATOR = creator(ReturnCode.class);
}
