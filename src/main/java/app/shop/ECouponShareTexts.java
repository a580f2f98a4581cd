/*
 * Supplies the three texts a share dialog needs for an included coupon: a title, a body and the
 * title of the e-mail app chooser. Both subclasses cast their argument to ECouponIncludeDetail and
 * read name, discount and id from its ECouponDetail_2. They differ only in the body template, gift
 * versus drawout. The title takes two format arguments (name and discount), while the body adds
 * the coupon link as a third. The mall message replaces the shop name whenever
 * AppUtils.isMallHomeShop(845) is true.
 */
package app.shop;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ECouponIncludeDetail;
import com.torlanix.shop.s000845.R;

public abstract class ECouponShareTexts {
    public abstract String getBody();

    public abstract String getEmailChooserTitle();

    public abstract String getTitle();

    public static final class IncludeGiftShareTexts extends ECouponShareTexts {
        private ECouponIncludeDetail includeDetail;

        public IncludeGiftShareTexts(Object data) {
            this.includeDetail = (ECouponIncludeDetail) data;
        }

        @Override
        public final String getTitle() {
            // The title leaves out the link. For example, name X and discount 50 fill the title
            // template with (X, 50).
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_title), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice)});
        }

        @Override
        public final String getBody() {
            // Produces the same text as ECouponShareMessage.IncludeGiftShare.getShareMessage for
            // the same data, so both share paths send the same wording.
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_gift_message), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/845/ecoupon/" + String.valueOf(this.includeDetail.ECouponDetail_2.Id)});
        }

        @Override
        public final String getEmailChooserTitle() {
            // A fixed resource string that does not depend on the coupon data.
            return TorlaNixApp.getInstance().getString(R.string.share_choose_e_mail_app);
        }
    }

    public static final class IncludeDrawoutShareTexts extends ECouponShareTexts {
        private ECouponIncludeDetail includeDetail;

        public IncludeDrawoutShareTexts(Object data) {
            this.includeDetail = (ECouponIncludeDetail) data;
        }

        @Override
        public final String getTitle() {
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_title), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice)});
        }

        @Override
        public final String getBody() {
            // Only this body template differs from IncludeGiftShareTexts; the title and chooser
            // title are the same.
            return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_drawout_message), new Object[]{AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : this.includeDetail.ECouponDetail_2.ShopName, Integer.valueOf(this.includeDetail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/845/ecoupon/" + String.valueOf(this.includeDetail.ECouponDetail_2.Id)});
        }

        @Override
        public final String getEmailChooserTitle() {
            return TorlaNixApp.getInstance().getString(R.string.share_choose_e_mail_app);
        }
    }
}
