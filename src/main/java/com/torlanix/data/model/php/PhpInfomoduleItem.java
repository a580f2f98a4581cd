/*
 * Parcelable feed item with titles, a date string, main picture, gallery, body text, clip link,
 * owning shop, related products and a theme flag. Whether introduction is HTML or plain text
 * depends on the item's kind, so a reader has to know the kind before rendering it.
 */
package com.torlanix.data.model.php;

import com.torlanix.data.model.JsonParcelable;

import java.util.ArrayList;

/** An article, album or video of the info module. */
public class PhpInfomoduleItem extends JsonParcelable {
    public int id;
    public String title;
    public String subtitle;
    public String published_date;
    /** The main picture URL. */
    public String uuid;
    public ArrayList<String> gallery;
    /** HTML for articles and videos, plain text for albums. */
    public String introduction;
    /** YouTube link of a video. */
    public String cliplink;
    public Shop shop;
    public ArrayList<PhpInfomoduleItemElement> items;
    /** 0 or 1. */
    public int theme;

    public static class Shop {
        public int id;
        public String title;
    }

    public static final Creator<PhpInfomoduleItem> CREATOR = creator(PhpInfomoduleItem.class);
}
