/*
 * Wraps a Facebook UiLifecycleHelper for one activity, together with session and status callbacks
 * that each keep a reference back to this object.
 */
package app.shop;

import android.support.v4.app.FragmentActivity;

import com.facebook.UiLifecycleHelper;

public final class FacebookLifecycle {

  /**
   * Field initializers run before the constructor body, so sessionCallback already exists when it
   * is passed to UiLifecycleHelper.
   */
  private SessionCallback sessionCallback = new SessionCallback(this);
  public StatusCallback statusCallback = new StatusCallback(this);
  public UiLifecycleHelper lifecycleHelper;

  public FacebookLifecycle(FragmentActivity activity) {
    lifecycleHelper = new UiLifecycleHelper(activity, sessionCallback);
  }
}
