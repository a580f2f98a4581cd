/*
 * Holds key names only; the type noted above each key is the type of value stored under it.
 */
package app.shop;

/**
 * Request keys of the member contact request (3004).
 */
public final class MemberContactKeys {

    /** int */
    public static final String shopIdKey = "com.member.contact.shopId";
    /** String */
    public static final String contactKey = "com.member.contact.contact";
    /** String */
    public static final String nameKey = "com.member.contact.name";

    private MemberContactKeys() {
    }
}
