/*
 * Measures an image view whose height is derived from the width it is offered, keeping a 16:9
 * shape whatever the parent allows for height.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the given width at a 16:9 ratio
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // A width of 320 divides to about 180.0 and rounds to 180; the height spec is never read.
        int height = Math.round(widthSize / 1.7777778F);

        setMeasuredDimension(widthSize, height);
    }

}
