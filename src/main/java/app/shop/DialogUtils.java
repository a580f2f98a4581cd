/*
 * Static helpers that format string resources and start the messaging or mail app with the
 * resulting text.
 */
package app.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a text to the messaging and mail apps.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Opens the SMS app with the body resource formatted with the arguments.
     */
    public static void sendSms(Activity activity, int bodyRes, Object[] bodyArgs) {
        // The bare "sms:" address leaves the recipient empty, and the body travels in the
        // "sms_body" extra that messaging apps read.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        intent.putExtra("sms_body", activity.getString(bodyRes, bodyArgs));
        activity.startActivity(intent);
    }

    /**
     * Lets the user pick a mail app, with subject and body resources formatted with their arguments.
     */
    public static void sendEmail(Activity activity, int subjectRes, Object[] subjectArgs, int bodyRes,
            Object[] bodyArgs, String chooserTitle) {
        // ACTION_SENDTO with "mailto:" limits the choice to mail apps, and the chooser shows them
        // under chooserTitle every time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectRes, subjectArgs));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(bodyRes, bodyArgs));
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
