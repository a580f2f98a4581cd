/*
 * Builds the text posted when a user shares an e-coupon. Each subclass fills a localized template
 * with three arguments: a sender name, the discount amount and a link ending in the coupon id. The
 * constructor takes an untyped object and casts it, so passing the wrong model type fails with
 * ClassCastException when the object is built, not when the text is formatted. The name is the
 * mall message string when AppUtils.isMallHomeShop(845) is true, and the coupon's shop name
 * otherwise.
 */
package app.shop;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponIncludeDetail;
import com.torlanix.shop.s000845.R;

public abstract class ECouponShareMessage {
    public abstract String getShareMessage();

    public static final class DetailDrawoutShare extends ECouponShareMessage {
        /**
         * Kept by reference and read on every getShareMessage call, so changes made later to the
         * model show up in the message.
         */
        private ECouponDetail ecouponDetail;

        public DetailDrawoutShare(Object data) {
            this.ecouponDetail = (ECouponDetail) data;
        }

        @Override
        public final String getShareMessage() {
            // For example, with shop name X, DiscountPrice 50 and Id 12, the template receives (X,
            // 50, link ending in /ecoupon/12). The discount is boxed as Integer so an integer
            // placeholder can take it.
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_drawout_message), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.ecouponDetail.ShopName, Integer.valueOf(this.ecouponDetail.DiscountPrice), "http://tw.shop.example/ref/845/ecoupon/" + String.valueOf(this.ecouponDetail.Id)});
        }
    }

    public static final class IncludeGiftShare extends ECouponShareMessage {
        private ECouponIncludeDetail includeDetail;

        public IncludeGiftShare(Object data) {
            this.includeDetail = (ECouponIncludeDetail) data;
        }

        @Override
        public final String getShareMessage() {
            // Same arguments as the drawout variant, but read through the nested ECouponDetail_2
            // and formatted with the gift template. DiscountPrice is read even in the mall case,
            // so a null ECouponDetail_2 always throws NullPointerException.
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_gift_message), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/845/ecoupon/" + String.valueOf(this.includeDetail.ECouponDetail_2.Id)});
        }
    }

    public static final class IncludeDrawoutShare extends ECouponShareMessage {
        private ECouponIncludeDetail includeDetail;

        public IncludeDrawoutShare(Object data) {
            this.includeDetail = (ECouponIncludeDetail) data;
        }

        @Override
        public final String getShareMessage() {
            // Differs from DetailDrawoutShare only in reading the coupon through
            // includeDetail.ECouponDetail_2.
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_drawout_message), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/845/ecoupon/" + String.valueOf(this.includeDetail.ECouponDetail_2.Id)});
        }
    }
}
