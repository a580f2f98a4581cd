/*
 * Turns the member's sent gifts into the child rows that ECouponGroupAdapter filters per coupon.
 * The method keeps no state between calls.
 */
package app.shop;

import com.torlanix.data.model.ECouponGiftMemberListRoot;
import com.torlanix.data.model.ECouponGiftSenderData;

import java.util.ArrayList;

/**
 * Helper that ECouponStore creates next to its preferences; it also builds the child rows of the
 * e-coupon group list.
 */
public class ECouponHelper {

    /**
     * The rows under the coupons: picking one, inviting friends, then the gifts this member (FB name
     * and id; the list is already this member's) sent, each under its own coupon. Picking and
     * inviting come first, so that they stand at the same child positions under every coupon.
     */
    public ArrayList<ECouponListItem> buildGiftMemberList(ECouponGiftMemberListRoot.ECouponGiftMemberList gifts, String name, String id) {
        ArrayList<ECouponListItem> items = new ArrayList<ECouponListItem>();
        items.add(new ECouponListItem.CouponRow());
        items.add(new ECouponListItem.TaskContinuation());
        // Each gift becomes a row under its ECouponId, made of the given name, an arrow and the
        // receiver's name; for example, sender A and receiver B give "A → B". An empty gift list
        // leaves only the two fixed rows.
        for (ECouponGiftSenderData gift : gifts.ECouponMemberGiftList_2) {
            items.add(new ECouponListItem.GiftRow(gift.ECouponId, name + " \u2192 " + gift.ReceiverName));
        }
        return items;
    }
}
