/*
 * Bundles the item with a view, both final and stored as passed, so a subscriber receives both in
 * one post.
 */
package com.torlanix.event;

import android.view.View;

import com.torlanix.data.model.memberzone.VipMemberItemCommon;

/** Asks the member zone settings screen to show the dialog of an item. */
public class MemberzoneSettingShowDialogEvent {
    public final VipMemberItemCommon item;
    public final View view;

    public MemberzoneSettingShowDialogEvent(VipMemberItemCommon item, View view) {
        this.item = item;
        this.view = view;
    }
}
