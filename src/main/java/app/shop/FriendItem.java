/*
 * Wraps a Facebook friend model for the invite list, exposing its id, name and picture url, and
 * adds a checked flag that starts false and changes only through setChecked.
 */
package app.shop;

import com.torlanix.facebook.helper.FacebookFriend;

/**
 * A Facebook friend in the invite list, and whether the member ticked them.
 */
public final class FriendItem {

    private final FacebookFriend.FriendModel friend;
    private boolean checked;

    FriendItem(ECouponFriendAdapter adapter, FacebookFriend.FriendModel friend) {
        this.friend = friend;
    }

    public String getId() {
        return friend.id;
    }

    public String getName() {
        return friend.name;
    }

    public String getImageUrl() {
        return friend.pictureUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
