/*
 * Hosts one screen in a FrameLayout with the id content_frame and picks its content from the
 * launch intent: a named fragment with its arguments, a home-template target resolved by
 * AppNavigator, or a notification message. The message waits in a field until onWindowFocusChanged
 * opens it. That path and onBackPressed both finish the activity once content_frame is empty, so a
 * blank holder is never left.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.shop.s000845.R;

import app.shop.AppNavigator;
import app.shop.AppUtils;
import app.shop.FragmentPageInfo;

/**
 * Shows one screen: the fragment named by action com.torlanix.CONTENT_REDIRECT (extras targetName
 * and targetArguments), or the target of a home template for com.torlanix.LAYOUT_TEMPLATE_TARGET.
 * A template target that is an activity is started in place of this one.
 */
public class ContentFragmentHolder extends SherlockFragmentActivity {

    private NotifyMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before super.onCreate and setContentView; this one
        // enables the indeterminate progress spinner.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The add transaction and every findFragmentById call below refer to this id.
        content.setId(R.id.content_frame);
        setContentView(content);
        // After recreation the FragmentManager restores the fragments itself, so adding them again
        // here would duplicate them.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        if ("com.torlanix.CONTENT_REDIRECT".equals(intent.getAction())) {
            Fragment fragment = Fragment.instantiate(this, intent.getStringExtra("com.torlanix.extra.targetName"),
                    intent.getBundleExtra("com.torlanix.extra.targetArguments"));
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        } else if ("com.torlanix.LAYOUT_TEMPLATE_TARGET".equals(intent.getAction())) {
            LayoutTemplateData template = intent.getParcelableExtra("com.torlanix.extra.layoutTemplateData");
            // If the intent carries no shopId, shop 845 is used.
            Object target = AppNavigator.resolveTemplateTarget(this, intent.getIntExtra("com.torlanix.extra.shopId", 845), template);
            if (target instanceof FragmentPageInfo) {
                AppUtils.showPage(this, (FragmentPageInfo) target);
            } else {
                if (target instanceof Intent) {
                    startActivity((Intent) target);
                }
                // An activity target, or a target that could not be resolved, ends this holder,
                // leaving only the started activity, if there is one.
                finish();
            }
        } else if (intent.hasExtra("com.torlanix.o2o.notify.message")) {
            // A notification's message, handed on by the welcome page (StartupRunnable), opens once the window has focus.
            message = intent.getParcelableExtra("com.torlanix.o2o.notify.message");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && message != null) {
            AppNavigator.openNotifyMessage(this, message, new FragmentPageInfo(this));
            // Cleared so that a later focus gain does not open the same message a second time.
            message = null;
            // Runs any transactions committed by openNotifyMessage now, so the fragment check
            // below can see them.
            getSupportFragmentManager().executePendingTransactions();
            // A target opened as another activity, or none, leaves nothing to show here.
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A target opened on the back stack leaves nothing to show once it is popped.
        if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            finish();
        }
    }
}
