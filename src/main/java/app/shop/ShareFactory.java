/*
 * Abstract factory that turns one data object into a matching set of share products: message,
 * content, texts and share. setData must be called first, because each create call passes the
 * current data to the product's constructor. A later setData does not change products that were
 * already made.
 */
package app.shop;

public abstract class ShareFactory {
	
	/**
	 * Null until setData is called.
	 */
	protected Object data;
	
	public abstract ECouponShareMessage createShareMessage();
	public abstract ShareContent createShareContent();
	public abstract ECouponShareTexts createShareTexts();
	public abstract ECouponShare createShare();
	
	public final void setData(Object data) {
		this.data = data;
	}
	
	final static public class FullFactory extends ShareFactory {
		
		@Override
		public final ECouponShareMessage createShareMessage() {
			// FullFactory builds the draw-out variants of every product.
			return new ECouponShareMessage.IncludeDrawoutShare(data);
		}
		
		@Override
		public final ShareContent createShareContent() { 
			return new ShareContent.DrawOutShareContent(data);
		}
		
		@Override
		public final ECouponShareTexts createShareTexts() {
			return new ECouponShareTexts.IncludeDrawoutShareTexts(data);
		}
		
		@Override
		public final ECouponShare createShare() { 
			// DrawoutShare casts the data to ECouponIncludeDetail, so this call needs data of that
			// type.
			return new ECouponShare.DrawoutShare(data);
		}
		
	}
	
	/**
	 * Only the share message and share content exist here. Callers must expect null from
	 * createShareTexts and createShare.
	 */
	final static public class LimitedFactory extends ShareFactory {
		
		public LimitedFactory() {}

		@Override
		public final ECouponShareMessage createShareMessage() {
			return new ECouponShareMessage.DetailDrawoutShare(data);
		}
		
		@Override
		public final ShareContent createShareContent() { 
			return new ShareContent.FacebookShareContent(data);
		}
		
		@Override
		public final ECouponShareTexts createShareTexts() {
			return null;
		}
		
		@Override
		public final ECouponShare createShare() {
			return null;
		}
	}
	
	final static public class GiftFactory extends ShareFactory {

		@Override
		public final ECouponShareMessage createShareMessage() {
			// GiftFactory builds the gift variants, and Facebook content that includes the data.
			return new ECouponShareMessage.IncludeGiftShare(data);
		}
		
		@Override
		public final ShareContent createShareContent() { 
			return new ShareContent.IncludeFacebookShareContent(data);
		}
		
		@Override
		public final ECouponShareTexts createShareTexts() {
			return new ECouponShareTexts.IncludeGiftShareTexts(data);
		}
		
		@Override
		public final ECouponShare createShare() { 
			return new ECouponShare.GiftShare(data);
		}
	}
}
