/*
 * Plain product record, listed in an info module item's items.
 */
package com.torlanix.data.model.php;

/** A related product of an info module item. */
public class PhpInfomoduleItemElement {
    public int SalePageId;
    public String Title;
    /** Protocol-relative image URL. */
    public String PicUrl;
    public int Price;
}
