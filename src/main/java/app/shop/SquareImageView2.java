package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView which keeps the image squared: both sides take the available width minus the horizontal padding.
 */
public class SquareImageView2 extends ImageView
{

    public SquareImageView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height spec is ignored; for example, width 300 with 10+10 padding measures 280x280.
        final float padding = this.getPaddingLeft() + this.getPaddingRight();
        final float width = View.MeasureSpec.getSize(widthMeasureSpec) - padding;
        final int w = Math.round(width);
        setMeasuredDimension(w, w);
    }
}
