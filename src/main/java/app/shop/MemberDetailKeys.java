/*
 * Holds a single key, for an int id; the class cannot be instantiated.
 */
package app.shop;

/**
 * Request keys of the member detail request (3003).
 */
public final class MemberDetailKeys {

    /** int: the id whose e-coupon details are asked for. */
    public static final String memberIdKey = "com.member.detail.id";

    private MemberDetailKeys() {
    }
}
