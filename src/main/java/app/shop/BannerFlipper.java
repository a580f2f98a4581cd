/*
 * A ViewFlipper that advances every 4000 ms and also moves one banner per horizontal fling, which
 * SwipeGestureListener detects. dispatchTouchEvent feeds each touch to the gesture detector and
 * keeps the parent pager from stealing the gesture. dispatchDraw paints one dot per child over the
 * banners, the current one opaque and the rest half transparent.
 */
package app.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.torlanix.shop.s000845.R;

/**
 * Banners that flip by themselves and on a horizontal fling, with one indicator dot per banner.
 * While a finger is down, the enclosing pager does not take the gesture.
 */
public class BannerFlipper extends ViewFlipper {

    /**
     * Built with this flipper, so the listener can call flipToNext and flipToPrevious on it.
     */
    private final GestureDetector gestureDetector;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dotsBounds = new Rect();
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Optional. When null, touches are not shielded from an enclosing pager.
     */
    private ViewPager parentViewPager;

    public BannerFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
        setFlipInterval(4000);
        // With auto start on, flipping begins once the view is attached to a window.
        setAutoStart(true);
    }

    static void flipToNext(BannerFlipper flipper) {
        // Animations are set before each flip because forward and backward moves use different
        // animation pairs on the same flipper.
        flipper.setInAnimation(flipper.getContext(), R.anim.flipin);
        flipper.setOutAnimation(flipper.getContext(), R.anim.flipout);
        flipper.showNext();
    }

    static void flipToPrevious(BannerFlipper flipper) {
        flipper.setInAnimation(flipper.getContext(), R.anim.flipin_reverse);
        flipper.setOutAnimation(flipper.getContext(), R.anim.flipout_reverse);
        flipper.showPrevious();
    }

    /**
     * Horizontal placement of the dots, as android.view.Gravity flags; they always sit at the
     * bottom.
     */
    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        // invalidate redraws so the dots move at once.
        invalidate();
    }

    public void setParentViewPager(ViewPager pager) {
        parentViewPager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (parentViewPager != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Set on the first touch of each gesture so the pager does not intercept the fling
            // that follows.
            parentViewPager.requestDisallowInterceptTouchEvent(true);
        }
        // A fling ends as a cancel for the banner under the finger, so it does not count as a tap.
        if (gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The event is changed before super sees it, so the banner under the finger receives a
            // cancel instead of an up.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // A single banner, or none, shows no dots.
        if (count < 2) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Each dot gets a square cell four radii wide. At density 2 the radius is 6 px and the
        // step is 24 px.
        int step = (int) (radius * 4);
        // Places a strip of step times count by step pixels at the bottom of the view. With 3
        // banners at density 2, that is a 72 by 24 strip, aligned horizontally by
        // indicatorGravity.
        Gravity.apply(indicatorGravity | Gravity.BOTTOM, step * count, step, new Rect(0, 0, getWidth(), getHeight()), dotsBounds);
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == getDisplayedChild() ? 0xFFFFFFFF : 0x80FFFFFF);
            // Each dot sits in the middle of its cell: with a 24 px step, dot i is centered at
            // left + 24i + 12.
            canvas.drawCircle(dotsBounds.left + step * i + step / 2f, dotsBounds.centerY(), radius, dotPaint);
        }
    }
}
