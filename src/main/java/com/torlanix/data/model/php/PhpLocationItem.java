/*
 * Holds one store entry of a store list as a JSON-backed parcelable: its content block and its
 * location, both rebuilt through the shared creator.
 */
package com.torlanix.data.model.php;

import com.torlanix.data.model.JsonParcelable;

/** A store of the store list. */
public class PhpLocationItem extends JsonParcelable {
    public Content content;
    public PhpLocationElement location;

    public static class Content {
        /** The store picture URL. */
        public String uuid;
    }

    public static final Creator<PhpLocationItem> CREATOR = creator(PhpLocationItem.class);
}
