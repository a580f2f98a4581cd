/*
 * Builds its three children in code in the constructor: the tag, the title that takes all
 * remaining width, and the arrow. The setters restyle them after construction, and a click
 * strategy, one of the two nested listeners or any other, becomes the whole view's click listener.
 */
package app.shop;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.ECouponDetail;

/**
 * A banner line: a framed tag ("discount", "e-coupon"...), the title and a right arrow. A tap runs
 * the click strategy.
 */
public class PromotionTagView extends LinearLayout {

    /** Opens the promotion. */
    public static class PromotionClickStrategy implements View.OnClickListener {
        private final FragmentActivity activity;
        private final int promotionId;

        public PromotionClickStrategy(FragmentActivity activity, int promotionId) {
            this.activity = activity;
            this.promotionId = promotionId;
        }

        @Override
        public void onClick(View v) {
            AppNavigator.openPromotion(activity, promotionId, true, true);
        }
    }

    /** Opens the e-coupon's detail page. */
    public static class ECouponClickStrategy implements View.OnClickListener {
        private final FragmentActivity activity;
        private final ECouponDetail ecoupon;

        public ECouponClickStrategy(FragmentActivity activity, ECouponDetail ecoupon) {
            this.activity = activity;
            this.ecoupon = ecoupon;
        }

        @Override
        public void onClick(View v) {
            // The held ECouponDetail supplies only its Id; the detail page is built from that id
            // at click time.
            FragmentPageInfo page = new FragmentPageInfo(activity);
            page.fragment = ECouponDetailFragment.newInstance(ecoupon.Id, false);
            page.addToBackStack = true;
            AppUtils.showPage(activity, page);
        }
    }

    private final TextView tagView;
    private final TextView titleView;
    private final TextView arrowView;

    public PromotionTagView(FragmentActivity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 8 dp padding is converted to pixels for the screen's density, e.g. 16 px at density
        // 2.0.
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        tagView = new TextView(activity);
        // The tag gets horizontal padding only, 4 dp each side, so its height follows its text.
        tagView.setPadding(dp(4), 0, dp(4), 0);
        titleView = new TextView(activity);
        titleView.setSingleLine(true);
        titleView.setPadding(pad, 0, pad, 0);
        arrowView = new TextView(activity);
        arrowView.setText("\u203a");
        addView(tagView);
        // Width 0 with weight 1 lets the title take all space left between tag and arrow, so a
        // long title cannot push the arrow off the line.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrowView);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates: 8 dp at density 1.5 is exactly 12
        // px, but 1 dp at 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBannerBackground(int colorRes) {
        // getColor resolves a resource id; a raw color value here throws
        // Resources.NotFoundException.
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setTagColors(int backgroundColorRes, int frameColorRes) {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(getResources().getColor(backgroundColorRes));
        // The frame is a 1 dp stroke around the fill; each call builds a new drawable, so colours
        // are not shared with other tags.
        frame.setStroke(dp(1), getResources().getColor(frameColorRes));
        tagView.setBackgroundDrawable(frame);
    }

    public void setTagText(int stringRes) {
        // Takes a string resource id, not text.
        tagView.setText(stringRes);
    }

    public void setTagTextColor(int colorRes) {
        tagView.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitleTextColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    /** Takes a color value, not a resource id. */
    public void setRightArrowColor(int color) {
        arrowView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickStrategy(View.OnClickListener strategy) {
        // Only one strategy is active at a time; setting another replaces the previous one.
        setOnClickListener(strategy);
    }
}
