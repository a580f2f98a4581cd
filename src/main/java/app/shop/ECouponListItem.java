/*
 * Marks the three kinds of child rows in the e-coupon group list. ECouponGroupAdapter tells them
 * apart with instanceof, and only GiftRow carries data: the coupon it sits under and its text.
 */
package app.shop;

/** A child row of the e-coupon group list. */
public abstract class ECouponListItem {

    /** The row that goes on to inviting friends. */
    public static class TaskContinuation extends ECouponListItem {
    }

    /** A coupon row. */
    public static class CouponRow extends ECouponListItem {
    }

    /** A coupon the member gave a friend, as its line of text, under that coupon. */
    public static class GiftRow extends ECouponListItem {
        public final int couponId;
        public final String text;

        public GiftRow(int couponId, String text) {
            this.couponId = couponId;
            this.text = text;
        }
    }
}
