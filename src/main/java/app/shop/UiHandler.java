/*
 * Runs host updates on the looper the handler was built on, chosen by msg.what; other what values
 * do nothing.
 */
package app.shop;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the host's count text (what 0) or reloads the count (what 1).
 */
final class UiHandler extends Handler {
    private CouponDetailHost owner;

    UiHandler(CouponDetailHost host) {
        super();
        this.owner = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // msg.obj must be an Integer count, which the host formats before it is shown.
                owner.countText.setText(CouponDetailHost.formatCountText(owner, (Integer) msg.obj));
                break;
            case 1:
                owner.reloadCount();
                break;
        }
    }
}
