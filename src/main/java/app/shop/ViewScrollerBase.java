/*
 * Abstract horizontal scroller around a fixed View; subclasses decide whether it is scrollable,
 * queue runnables and jump to an x offset.
 */
package app.shop;

import android.view.View;

/**
 * Scrolls a wrapped view horizontally.
 */
public abstract class ViewScrollerBase {

    protected final View view;

    public ViewScrollerBase(View view) {
        this.view = view;
    }

    public abstract boolean isScrollable();

    public abstract void post(Runnable runnable);

    public abstract void scrollTo(int x);
}
