/*
 * Turns horizontal flings on a BannerFlipper into next or previous flips, and it checks neither
 * velocity nor vertical movement.
 */
package app.shop;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Flips the banner when the user flings horizontally.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private BannerFlipper owner;

    SwipeGestureListener(BannerFlipper flipper) {
        this.owner = flipper;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling from x 300 to x 200 flips to the next banner. Moves of 50 pixels or less flip
        // nothing, yet the fling is still consumed.
        if (e1.getX() - e2.getX() > 50.0f) {
            BannerFlipper.flipToNext(owner);
        } else if (e2.getX() - e1.getX() > 50.0f) {
            BannerFlipper.flipToPrevious(owner);
        }
        return true;
    }
}
