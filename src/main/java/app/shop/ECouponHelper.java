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
     * The rows under each coupon: picking it, the gifts this member (FB name and id; the list is
     * already this member's) sent, then inviting friends.
     */
    public ArrayList<ECouponListItem> buildGiftMemberList(ECouponGiftMemberListRoot.ECouponGiftMemberList gifts, String name, String id) {
        ArrayList<ECouponListItem> items = new ArrayList<ECouponListItem>();
        items.add(new ECouponListItem.CouponRow());
        for (ECouponGiftSenderData gift : gifts.ECouponMemberGiftList_2) {
            items.add(new ECouponListItem.GiftRow(name + " \u2192 " + gift.ReceiverName));
        }
        items.add(new ECouponListItem.TaskContinuation());
        return items;
    }
}
