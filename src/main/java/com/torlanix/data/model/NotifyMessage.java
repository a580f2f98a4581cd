/*
 * Parcelable push message; ContentFragmentHolder opens it through AppNavigator once its window
 * gains focus.
 */
package com.torlanix.data.model;

public class NotifyMessage extends JsonParcelable {
    /** A NotifyTargetType name. */
    public String TargetType;
    public String CustomField1;

    public static final Creator<NotifyMessage> CREATOR = creator(NotifyMessage.class);
}
