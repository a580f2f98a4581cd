/*
 * Abstract adapter over an Android MotionEvent; subclasses read X and Y per pointer from the
 * protected, replaceable event.
 */
package app.shop;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent so that coordinates are read by pointer index.
 */
public abstract class TouchEventBase {

    protected MotionEvent event;

    protected TouchEventBase(MotionEvent event) {
        this.event = event;
    }

    public abstract float getX(int pointerIndex);

    public abstract float getY(int pointerIndex);
}
