/*
 * Read-only id and link pair; the private fields have no setters.
 */
package com.torlanix.data.model;

public class FBData {
    private String id;
    private String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
