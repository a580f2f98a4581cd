/*
 * Image view whose measured size is its width minus horizontal padding, with a height of that
 * width divided by 2.5; the height spec is ignored. For example, a width spec of 520 with 10 px of
 * padding on each side gives 500 by 200.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class WideImageView2 extends ImageView {

    public WideImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float padding = getPaddingLeft() + getPaddingRight();
        int width = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) - padding);

        int heightSize = Math.round(width / 2.5f);

        setMeasuredDimension(width, heightSize);
    }
}
