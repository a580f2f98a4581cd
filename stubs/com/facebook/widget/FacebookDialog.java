// Stand-in for the Facebook SDK 3.x FacebookDialog (a sharing service not present here). There is no
// Facebook app on this device, so presenting a share dialog opens Facebook's web share page for the
// link instead (that page takes only the link: name, description, picture and friends are left
// out), and no dialog result ever comes back.
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class FacebookDialog {

    /** Receives the result of a presented dialog. */
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A presented dialog whose result is awaited. */
    public static class PendingCall {
    }

    private final Activity activity;
    private final String link;

    private FacebookDialog(Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    /**
     * Started with startActivity, unlike the SDK's startActivityForResult, so the activity gets no
     * result for it.
     */
    public PendingCall present() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php")
                .buildUpon().appendQueryParameter("u", link).build()));
        return new PendingCall();
    }

    public static class ShareDialogBuilder {

        private final Activity activity;
        private String link;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setFriends(List<String> friends) {
            return this;
        }

        /**
         * Builds even without the Facebook app, unlike the SDK's build, which throws a
         * FacebookException then.
         */
        public FacebookDialog build() {
            return new FacebookDialog(activity, link);
        }
    }
}
