package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view taller than it is wide, its height being its width divided by 0.88235295.
 */
public class PortraitImageView extends ImageView {

    public PortraitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height spec is ignored, so the view is always taller than it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float padding = getPaddingLeft() + getPaddingRight();
        int width = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) - padding);

        // For example, a width of 300 gives a height of 340.
        int heightSize = Math.round(width / 0.88235295f);

        setMeasuredDimension(width, heightSize);
    }
}
