/*
 * Holds one key constant; the private constructor keeps the class from being instantiated.
 */
package app.shop;

/**
 * Request keys of the member id request (3001).
 */
public final class MemberIdKeys {

    /** int: the member's Facebook-linked id. */
    public static final String memberIdKey = "com.member.id.fdid";

    private MemberIdKeys() {
    }
}
