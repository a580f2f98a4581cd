/*
 * TouchEventBase implementation that reads pointer coordinates directly from the wrapped
 * MotionEvent, using the pointer index.
 */
package app.shop;

import android.view.MotionEvent;

public final class MotionTouchEvent extends TouchEventBase {

    @Override
    public final float getX(int i) {
        return event.getX(i);
    }

    @Override
    public final float getY(int i) {
        return event.getY(i);
    }

    protected MotionTouchEvent(MotionEvent event) {
        super(event);
    }
}
