/*
 * Posts a MemberzoneSettingShowDialogEvent carrying the member item given at construction and the
 * clicked view on the app event bus. Any subscriber to that event decides which dialog is shown.
 */
package app.shop;

import android.view.View;

import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.event.MemberzoneSettingShowDialogEvent;

final class MemberzoneSettingClickListener implements View.OnClickListener {
 
    private VipMemberItemCommon item;
    private MemberzoneSettingFragment owner;

    MemberzoneSettingClickListener(MemberzoneSettingFragment owner, VipMemberItemCommon item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        AppEventBus.getInstance().post(new MemberzoneSettingShowDialogEvent(item, view));
    }
}
