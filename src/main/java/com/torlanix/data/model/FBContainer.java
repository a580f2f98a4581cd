package com.torlanix.data.model;

import java.util.ArrayList;

public class FBContainer extends JsonParcelable {
    /** The posts, as the Graph API lists them under "data". */
    public ArrayList<FBData> data;

    public static final Creator<FBContainer> CREATOR = creator(FBContainer.class);
}
