/*
 * Gets a video id from a URL: the "v" query parameter for hosts containing "youtube", the path
 * without slashes for "youtu.be" hosts, and "" for any other host.
 */
package app.shop;

import android.net.Uri;

public final class YoutubeHelper {

    public static String extractVideoId(String url) {
        String videoId = "";
        Uri uri = Uri.parse(url);
        if (uri.getHost().indexOf("youtube") >= 0) {
            videoId = uri.getQueryParameter("v");
        } else if (uri.getHost().indexOf("youtu.be") >= 0) {
            // For example, youtu.be/abc123 gives "abc123".
            videoId = uri.getPath().replace("/", "");
        }
        return videoId;
    }
}
