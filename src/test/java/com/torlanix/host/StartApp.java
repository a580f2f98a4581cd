/*
 * A single Robolectric test that runs the app by hand instead of asserting. It builds the first
 * intent from system properties, then follows up to five activity starts, settling after each. The
 * last shown window is laid out at display size if it has no size yet. Its texts, any showing
 * dialog and the latest toast are printed, and the view is drawn into target/screen.png.
 */
package com.torlanix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: the stub API server, then the launcher activity or the one named by
 * -Dactivity (with -Daction, -Dextras="key=value;..." and -Dargs="key=value;..." for the bundle
 * com.torlanix.extra.targetArguments; values that look like ints or booleans are put as such).
 * Gives the window focus, runs until idle, follows each activity that the shown one starts, prints the texts on screen and
 * writes target/screen.png. Not part of the test run: mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + AppHost.startServer());
        Application app = RuntimeEnvironment.getApplication();
        // An empty or unset property means the launcher activity.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (!System.getProperty("action", "").isEmpty()) {
            intent.setAction(System.getProperty("action"));
        }
        // An empty extras property gives an empty bundle, so nothing is added.
        intent.putExtras(bundle(System.getProperty("extras", "")));
        if (!System.getProperty("args", "").isEmpty()) {
            intent.putExtra("com.torlanix.extra.targetArguments", bundle(System.getProperty("args")));
        }
        ActivityController<? extends Activity> shown = null;
        // At most five hops; the loop also stops when the shown activity starts nothing.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            if (intent.getComponent() == null) {
                // An intent with only an action, such as one given by -Daction, is resolved
                // through the package manager and then gets a class name.
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(app, info.activityInfo.name);
            }
            // The old activity is paused before the new one is created and stopped after it, the
            // order Android uses when one activity starts another.
            if (shown != null) {
                shown.pause();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().windowFocusChanged(true);
            System.out.println("Started " + intent.getComponent().getClassName());
            if (shown != null) {
                shown.stop();
                // Only a finishing activity is destroyed; one that stays open, such as a screen
                // under another, is left stopped.
                if (shown.get().isFinishing()) {
                    shown.destroy();
                }
            }
            shown = next;
            settle();
            // Takes the start recorded while settling; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        Activity activity = shown.get();
        System.out.println("Shown: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size. Measuring and laying it out at display
        // size gives the bitmap a nonzero width and height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics size = app.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, size.widthPixels, size.heightPixels);
        }
        System.out.println("Texts on screen:");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "screen.png");
        // Creates target if it is missing, so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + root.getWidth() + "x" + root.getHeight() + " written to " + file.getAbsolutePath());
    }

    /** Runs until idle, again while threads of the app post to the main looper within a short wait. */
    private static void settle() throws Exception {
        // After running until idle, it waits 500 ms; if app threads posted to the main looper
        // during that wait, it runs again.
        do {
            AppHost.runUntilIdle();
            Thread.sleep(500);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * For example, "shopId=845;promo=true;name=x" gives int 845, boolean true and string "x".
     */
    private static Bundle bundle(String pairs) {
        Bundle bundle = new Bundle();
        for (String pair : pairs.split(";")) {
            int eq = pair.indexOf('=');
            // Pieces without '=' are skipped, including the single empty piece that "" splits
            // into.
            if (eq < 0) {
                continue;
            }
            // Keys are trimmed but values are not, so " 5" does not match the int pattern and
            // stays a string.
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            // At most nine digits keeps parseInt from overflowing; "1234567890" is put as a
            // string.
            if (value.matches("-?\\d{1,9}")) {
                bundle.putInt(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                bundle.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so anything under a hidden parent is skipped.
        if (!view.isShown()) {
            return;
        }
        // Unlike Screens.texts, adapters are not read, so only list rows that were laid out get
        // printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
