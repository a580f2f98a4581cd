/*
 * Share payload with four variants built from e-coupon data. Two variants wrap an ECouponDetail
 * directly, and two reach it through ECouponIncludeDetail.ECouponDetail_2. Each variant builds the
 * coupon link by appending the coupon Id to a fixed reference URL and fills localized string
 * templates with String.format. Each one also picks the mall share message or the shop name,
 * depending on AppUtils.isMallHomeShop(845).
 */
package app.shop;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ECouponDetail;
import com.torlanix.data.model.ECouponIncludeDetail;
import com.torlanix.shop.s000845.R;

/**
 * Contains content exchanged via a variety of social media.
 */
public abstract class ShareContent {

    public abstract String getTitle();

    public abstract String getImageUrl();

    public abstract String getMessage();

    public abstract String getShopName();

    public abstract String getUrl();

    public static final class DrawOutShareContent extends ShareContent {

        private ECouponIncludeDetail detail;

        public DrawOutShareContent(Object object) {

            // The argument must be an ECouponIncludeDetail, or this cast throws ClassCastException
            // before any getter runs.
            this.detail = (ECouponIncludeDetail) object;
        }

        @Override
        public final String getShopName() {
            // Every getter of this class reads ECouponDetail_2, so a null nested detail throws
            // NullPointerException in each of them.
            return detail.ECouponDetail_2.ShopName;
        }

        @Override
        public final String getUrl() {
            // The Id is appended by string concatenation, so Id 123 gives a URL ending in
            // "/ecoupon/123".
            return "http://tw.mallhost.example/ref/845/ecoupon/" + detail.ECouponDetail_2.Id;
        }

        @Override
        public final String getImageUrl() {
            // The draw-out variant has no image, so callers get null instead of a URL.
            return null;
        }

        @Override
        public final String getMessage() {
            // The template's single placeholder receives the same link that getUrl returns.
            return String.format(TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_fb_drawout_message),
                    "http://tw.mallhost.example/ref/845/ecoupon/" + detail.ECouponDetail_2.Id);
        }

        /**
         * The first format argument is the mall share message when AppUtils.isMallHomeShop(845) is true,
         * and otherwise the shop name. The second argument is the discount price.
         */
        @Override
        public final String getTitle() {

            String shareMessage = AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName;

            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_title),
                    shareMessage, detail.ECouponDetail_2.DiscountPrice);
        }

    }

    public static final class FacebookShareContent extends ShareContent {

        /**
         * Public, unlike the detail fields of the other variants, so outside code can read or
         * replace the wrapped coupon.
         */
        public ECouponDetail detail;

        public FacebookShareContent(Object object) {

            this.detail = (ECouponDetail) object;
        }

        @Override
        public final String getShopName() {
            return detail.ShopName;
        }

        @Override
        public final String getUrl() {
            return "http://tw.mallhost.example/ref/845/ecoupon/" + detail.Id;
        }

        @Override
        public final String getImageUrl() {
            return "http:" + detail.ImgUrl;
        }

        @Override
        public final String getMessage() {
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_fb_message),
                    "http://tw.mallhost.example/ref/845/ecoupon/" + detail.Id);
        }

        @Override
        public final String getTitle() {
            // Uses the same choice as the other variants: the mall message for the mall home shop,
            // otherwise the shop name, then formatted together with the discount price.
            String shareMessage = AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_mall_message) : detail.ShopName;
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_title),
                    shareMessage, detail.DiscountPrice);
        }
    }

    public static final class IncludeFacebookShareContent extends ShareContent {

        private ECouponIncludeDetail detail;

        public IncludeFacebookShareContent(Object object) {

            this.detail = (ECouponIncludeDetail) object;
        }

        @Override
        public final String getShopName() {
            return detail.ECouponDetail_2.ShopName;
        }

        @Override
        public final String getUrl() {
            return "http://tw.mallhost.example/ref/845/ecoupon/" + detail.ECouponDetail_2.Id;
        }

        @Override
        public final String getImageUrl() {
            // Uses the same "http:" prefixing as FacebookShareContent, applied to the nested
            // detail's ImgUrl.
            return "http:" + detail.ECouponDetail_2.ImgUrl;
        }

        @Override
        public final String getMessage() {
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_fb_message),
                    "http://tw.mallhost.example/ref/845/ecoupon/" + detail.ECouponDetail_2.Id);
        }

        @Override
        public final String getTitle() {
            String shareMessage = AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName;
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_title),
                    shareMessage, detail.ECouponDetail_2.DiscountPrice);
        }

    }

    public static final class MessengerShareContent extends ShareContent {

        private ECouponDetail detail;

        /**
         * Unlike the other variants, this one takes a typed ECouponDetail, so no cast is needed.
         */
        public MessengerShareContent(ECouponDetail eCouponDetail) {
            this.detail = eCouponDetail;
        }

        @Override
        public final String getShopName() {
            return detail.ShopName;
        }

        @Override
        public final String getUrl() {
            return "http://tw.mallhost.example/ref/845/ecoupon/" + detail.Id;
        }

        @Override
        public final String getImageUrl() {
            return "http:" + detail.ImgUrl;
        }

        @Override
        public final String getMessage() {
            // The messenger template takes three arguments: the mall-or-shop text, the shop name,
            // and the discount price. When the shop is not the mall home shop, the shop name is
            // therefore passed twice.
            String shareMessage = AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_mall_message) : detail.ShopName;
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_messenger_msg),
                    shareMessage, detail.ShopName, detail.DiscountPrice);
        }

        @Override
        public final String getTitle() {
            String shareMessage = AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance()
                    .getString(R.string.ecoupon_share_mall_message) : detail.ShopName;
            // Uses the messenger title template instead of ecoupon_share_title, with the same two
            // arguments.
            return String.format(
                    TorlaNixApp.getInstance().getString(R.string.ecoupon_share_messenger),
                    shareMessage, detail.DiscountPrice);
        }

    }
}
