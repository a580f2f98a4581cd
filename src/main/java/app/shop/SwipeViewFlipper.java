/*
 * A ViewFlipper that turns horizontal swipes into page flips and short taps into clicks. On touch
 * down it stops auto-flipping and records the start point. On touch up, a move under 15 pixels on
 * both axes calls performClick. Any longer move restarts auto-flipping, and the swipe direction
 * picks the animation pair and whether the previous or next child is shown. Both constructors load
 * the same four animations.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.torlanix.shop.s000845.R;

public class SwipeViewFlipper extends ViewFlipper {
	
	private float downX;
    private float downY;
    private float upX;
    private float upY;

    private Animation flipInAnimation;
    private Animation flipOutAnimation;
    private Animation flipInReverseAnimation;
    private Animation flipOutReverseAnimation;

	public SwipeViewFlipper(Context context) {
		super(context);
		this.flipInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipin);
		this.flipOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipout);
		this.flipInReverseAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipin_reverse);
		this.flipOutReverseAnimation = AnimationUtils.loadAnimation(
				context, R.anim.flipout_reverse);
	}

	public SwipeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.flipInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipin);
		this.flipOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipout);
		this.flipInReverseAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flipin_reverse);
		this.flipOutReverseAnimation = AnimationUtils.loadAnimation(
				context, R.anim.flipout_reverse);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			stopFlipping();
			this.downX = touchevent.getX();
			this.downY = touchevent.getY();
			// Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP.
			return true;
		}
		case MotionEvent.ACTION_UP: {

			this.upX = touchevent.getX();
			this.upY = touchevent.getY();
			// Example: down (100, 50) and up (110, 60) gives 10 and 10, both under 15, so it
			// counts as a click. Up at (40, 55) gives a 60-pixel move, a right-to-left swipe that
			// calls showPrevious.
			boolean isClick = Math.abs(this.downX - this.upX) < 15
					& Math.abs(this.downY - this.upY) < 15;
			if(isClick){
				performClick();
				return true;
			}
			
			// Auto-flipping resumes only after a swipe. A tap returns above, so flipping stays
			// stopped.
			startFlipping();
			// if right to left swipe on screen
			if (this.upX < this.downX) {

				// set animation
				this.setInAnimation(this.flipInAnimation);
				// A right-to-left swipe goes to the previous child with the forward animations.
				this.setOutAnimation(this.flipOutAnimation);

				// flip view
				this.showPrevious();
			}

			// if left to right swipe on screen
			else if (this.upX > this.downX) {

				// set animation
				this.setInAnimation(this.flipInReverseAnimation);
				// A left-to-right swipe goes to the next child with the reverse animations.
				this.setOutAnimation(this.flipOutReverseAnimation);

				// flip view
				this.showNext();
			}

			// When upX equals downX, for example a purely vertical move, no flip happens, but
			// auto-flipping has still restarted.
			break;
		}
		}
		// Every other action, such as move or cancel, is consumed as well.
		return true;
	}
}
