/*
 * Fills a BannerFlipper with PromotionTagView banners, one for each promotion and one for each
 * e-coupon, for either a shop home page or a sale page. Each add method first clears the flipper
 * and adds promotion tags before coupon tags. Each tag is styled with the palette for its page and
 * labelled as a total-price discount, a count discount or an e-coupon. Every tag gets a click
 * strategy that opens either the promotion by id or the coupon entry.
 */
package app.shop;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.model.SalePageData;
import com.torlanix.data.model.ShopIntroduceEntity;
import com.torlanix.shop.s000845.R;

public final class PromotionTagBinder {

	/**
	 * Shop-home palette. The arrow color is turned into a color value here, while the other
	 * setters receive resource ids.
	 */
	private static void applyShopPromotionStyle(PromotionTagView v, int tagTextId) {
		v.setBannerBackground(R.color.bg_shophome_promotion);
		v.setTagColors(R.color.bg_shophome_tag_promotion, R.color.bg_shophome_tag_frame);
		v.setTagText(tagTextId);
		v.setTagTextColor(R.color.font_shophome_tag_promotion);
		v.setTitleTextColor(R.color.font_shophome_promotion);
		v.setRightArrowColor(v.getResources().getColor(R.color.font_shophome_promotion));
	}

	private static void applySalePagePromotionStyle(PromotionTagView v, int tagTextId) {
		v.setBannerBackground(R.color.bg_sellpage_promotion);
		v.setTagColors(R.color.bg_sellpage_tag_promotion, R.color.bg_sellpage_tag_frame);
		v.setTagText(tagTextId);
		v.setTagTextColor(R.color.font_sellpage_tag_promotion);
		v.setTitleTextColor(R.color.font_sellpage_promotion);
		// The sale-page arrow uses a fixed gray literal rather than a color resource.
		v.setRightArrowColor(Color.parseColor("#ababab"));
	}

	public final void addShopPromotionTags(BannerFlipper bannerFlipper, ShopIntroduceEntity shopIntroduceEntity, FragmentActivity activity) {
		bannerFlipper.removeAllViews();
		bannerFlipper.setIndicatorGravity(4);
		if (shopIntroduceEntity.PromotionList != null) {
			int size = shopIntroduceEntity.PromotionList.size();
			if (shopIntroduceEntity.PromotionList.size() > 0) {
				for (int i = 0; i < size; i++) {
					PromotionTagView promotionTagView = new PromotionTagView(activity);
					// Any condition type other than TotalPrice gets the count tag. A null
					// condition type throws here, whereas the sale-page method checks for null
					// first.
					if (shopIntroduceEntity.PromotionList.get(i).PromotionConditionType.equals("TotalPrice"))
						applyShopPromotionStyle(promotionTagView, R.string.tag_discount_price);
					else
						applyShopPromotionStyle(promotionTagView, R.string.tag_discount_count);
					promotionTagView.setTitle(shopIntroduceEntity.PromotionList.get(i).PromotionDisplayName);
					// A promotion tag's click strategy carries only the promotion Id, while coupon
					// tags carry the whole coupon entry.
					promotionTagView.setClickStrategy(new PromotionTagView.PromotionClickStrategy(activity, shopIntroduceEntity.PromotionList.get(i).Id));
					bannerFlipper.addView(promotionTagView);
				}
			}
		}
		// Coupons are added after promotions, so in the flipper they come after all the promotion
		// tags.
		if (shopIntroduceEntity.ECouponList != null) {
			int size = shopIntroduceEntity.ECouponList.size();
			if (shopIntroduceEntity.ECouponList.size() > 0) {
				for (int i = 0; i < size; i++) {
					PromotionTagView promotionTagView = new PromotionTagView(activity);
					applyShopPromotionStyle(promotionTagView, R.string.tag_ecoupon);
					promotionTagView.setTitle(shopIntroduceEntity.ECouponList.get(i).Name);
					promotionTagView.setClickStrategy(new PromotionTagView.ECouponClickStrategy(activity, shopIntroduceEntity.ECouponList.get(i)));
					bannerFlipper.addView(promotionTagView);
				}

			}
		}
	}

	public final void addSalePagePromotionTags(BannerFlipper bannerFlipper, SalePageData data, FragmentActivity activity) {
		bannerFlipper.removeAllViews();
		bannerFlipper.setIndicatorGravity(4);
		if (data.Promotions != null) {
			int size = data.Promotions.size();
			if (data.Promotions.size() > 0) {
				for (int i = 0; i < size; i++) {
					PromotionTagView promotionTagView = new PromotionTagView(activity);
					// With a null condition type, no style or tag text is applied, but the view
					// still gets its title and click strategy.
					if (data.Promotions.get(i).PromotionConditionType != null)
						if (data.Promotions.get(i).PromotionConditionType.equals("TotalPrice"))
							applySalePagePromotionStyle(promotionTagView, R.string.tag_discount_price);
						else
							applySalePagePromotionStyle(promotionTagView, R.string.tag_discount_count);
					promotionTagView.setTitle(data.Promotions.get(i).PromotionDisplayName);
					promotionTagView.setClickStrategy(new PromotionTagView.PromotionClickStrategy(activity, data.Promotions.get(i).Id));
					bannerFlipper.addView(promotionTagView);
				}
			}
		}
		if (data.ECoupons != null) {
			if (data.ECoupons.size() > 0) {
				// Only the first coupon group is read: its ECouponList size drives the loop, and a
				// null list there throws.
				int size = data.ECoupons.get(0).ECouponList.size();
				for (int i = 0; i < size; i++) {
					PromotionTagView promotionTagView = new PromotionTagView(activity);
					applySalePagePromotionStyle(promotionTagView, R.string.tag_ecoupon);
					promotionTagView.setTitle(data.ECoupons.get(0).ECouponList.get(i).Name);
					promotionTagView.setClickStrategy(new PromotionTagView.ECouponClickStrategy(activity, data.ECoupons.get(0).ECouponList.get(i)));
					bannerFlipper.addView(promotionTagView);
				}

			}
		}
	}
}
