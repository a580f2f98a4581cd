/*
 * Tracks picked coupons: setPickData takes a snapshot to iterate over, the caller counts
 * successes, and getResult sums them up.
 */
package app.shop;

import com.torlanix.data.model.ECouponFBSenderData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Claiming picked gift coupons one after another.
 */
final class CouponPicker {

    /**
     * The coupons still to claim, and how many were picked and claimed.
     */
    static final class CouponPickState {
        int successCount;
        int totalCount;
        private Iterator<ECouponFBSenderData> pending;

        void setPickData(Collection<ECouponFBSenderData> picked) {
            totalCount = picked.size();
            // Because of the copy, later changes to the picked collection do not affect the
            // iteration; hasNext is false until this runs.
            pending = new ArrayList<ECouponFBSenderData>(picked).iterator();
        }

        boolean hasNext() {
            return pending != null && pending.hasNext();
        }

        ECouponFBSenderData next() {
            return pending.next();
        }

        void addSuccess() {
            successCount++;
        }

        GetResult getResult() {
            // E.g. with 3 picked, 0 successes gives Fail, 2 gives partSuccess and 3 gives
            // allSuccess. With 0 picked the result is also Fail.
            if (successCount == 0) return GetResult.Fail;
            return successCount == totalCount ? GetResult.allSuccess : GetResult.partSuccess;
        }
    }
}
