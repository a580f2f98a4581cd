/*
 * Adapts a plain View to the scroller interface: it reports that it cannot scroll, forwards posts
 * to the view, and scrolls horizontally while keeping the current vertical offset.
 */
package app.shop;

import android.view.View;

public class ViewScrollWrapper extends ViewScrollerBase {

    public ViewScrollWrapper(View view) {
        super(view);
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public void post(Runnable runnable) {
        view.post(runnable);
    }

    @Override
    public void scrollTo(int x) {
        view.scrollTo(x, view.getScrollY());
    }

}
