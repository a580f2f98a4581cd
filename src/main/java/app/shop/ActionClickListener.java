package app.shop;

import android.view.View;

/**
 * Forwards clicks to the host's confirm handler.
 */
final class ActionClickListener implements View.OnClickListener {
    private CouponDetailHost owner;

    /**
     * The host stays referenced for as long as this listener is attached to a view.
     */
    ActionClickListener(CouponDetailHost host) {
        this.owner = host;
    }

    @Override
    public final void onClick(View v) {
        owner.onConfirmClick();
    }
}
