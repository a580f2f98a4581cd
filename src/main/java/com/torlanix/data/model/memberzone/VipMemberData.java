/*
 * Field-less JsonParcelable, so it parcels as an empty JSON object.
 */
package com.torlanix.data.model.memberzone;

import com.torlanix.data.model.JsonParcelable;

public class VipMemberData extends JsonParcelable {
    public static final Creator<VipMemberData> CREATOR = creator(VipMemberData.class);
}
