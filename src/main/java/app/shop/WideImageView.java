package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Defines a customized ImageView whose height is a fraction of its width.
 */
public class WideImageView extends ImageView {

    public WideImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

  /**
   * The height spec is ignored; the height is the width divided by 2.13, rounded. For example,
   * width 1080 gives height 507.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(
              MeasureSpec.getSize(widthMeasureSpec),
              Math.round(MeasureSpec.getSize(widthMeasureSpec) / 2.13F));
  }
}
