/*
 * Plain registration body; every field is a String except the int ShopID.
 */
package com.torlanix.data.model;

public class NotifyRegister {
    public String UDID;
    public int ShopID;
    public String platformID;
    public String token;
}
