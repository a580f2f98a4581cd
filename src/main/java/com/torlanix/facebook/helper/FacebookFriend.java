/*
 * Groups the friend model, a plain holder of id, name and picture URL whose fields are all public
 * and mutable.
 */
package com.torlanix.facebook.helper;

/** Facebook friends as the invite screen lists them. */
public final class FacebookFriend {

    public static class FriendModel {
        public String id;
        public String name;
        public String pictureUrl;

        public FriendModel(String id, String name, String pictureUrl) {
            this.id = id;
            this.name = name;
            this.pictureUrl = pictureUrl;
        }
    }
}
