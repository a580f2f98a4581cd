/*
 * Builds the text shown when an e-coupon is shared. Each subclass casts its data to
 * ECouponIncludeDetail and fills a format string resource with a shop label, the discount price
 * and a detail link built from the coupon id. The two subclasses differ only in which format
 * resource they use, draw-out or gift.
 */
package app.shop;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ECouponIncludeDetail;
import com.torlanix.shop.s000845.R;

public abstract class ECouponShare {
	
	public abstract String getShareMessage();
	
	final static public class DrawoutShare extends ECouponShare {

		private ECouponIncludeDetail coupon;

		/**
		 * Data must be an ECouponIncludeDetail; any other type throws ClassCastException here
		 * rather than when the message is built.
		 */
		public DrawoutShare(Object data) {
			coupon = (ECouponIncludeDetail)data;

		}
		
		@Override
		public final String getShareMessage() {
			String detailUrl = "http://tw.mall.example/ref/845/ecoupon/" + String.valueOf(coupon.ECouponDetail_2.Id);
			// The first format argument is the mall message when AppUtils treats shop 845 as the
			// mall home shop; otherwise it is the coupon's own shop name.
			return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_drawout_message),
					AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : coupon.ECouponDetail_2.ShopName, 
					coupon.ECouponDetail_2.DiscountPrice, detailUrl);
		}
		
	}
	
	final static public class GiftShare extends ECouponShare {
		
		private ECouponIncludeDetail coupon;
		
		public GiftShare(Object data) {
			coupon = (ECouponIncludeDetail)data;
		}
		
		@Override
		public final String getShareMessage() {
			String detailUrl = "http://tw.mall.example/ref/845/ecoupon/" + String.valueOf(coupon.ECouponDetail_2.Id);
			return String.format(TorlaNixApp.getInstance().getString(R.string.ecoupon_share_gift_message),
					AppUtils.isMallHomeShop(845) ? TorlaNixApp.getInstance().getString(R.string.ecoupon_share_mall_message) : coupon.ECouponDetail_2.ShopName, 
					coupon.ECouponDetail_2.DiscountPrice, detailUrl);
		}
	}
}
