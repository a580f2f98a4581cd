/*
 * ImageView that measures as a square whose side is the width from the spec minus the horizontal
 * padding, and it ignores the height spec.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Defines a customized ImageView whose height is equal to its width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 300 with padding 10 on each side gives 280 by 280.
        final int length = Math.round(MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight()));
        setMeasuredDimension(length, length);
    }
}
