/*
 * Describes a page to show: the fragment, whether it goes on the back stack (off by default), and
 * an optional transition map set by setTransition, which returns this for chaining.
 */
package app.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.shop.s000845.R;

import java.util.HashMap;

/**
 * A page to show in the holder's content: the fragment, whether it goes on the back stack, and its
 * slide animations (AppUtils.showPage).
 */
public class FragmentPageInfo {

    public Fragment fragment;
    public boolean addToBackStack = false;
    /** Animation ids under the AnimationTransitions keys, or null for none. */
    public HashMap<String, Integer> transition;

    /**
     * @param activity the activity the page opens in
     */
    public FragmentPageInfo(FragmentActivity activity) {
    }

    public FragmentPageInfo setTransition(AnimationTransitions.TransitionType type) {
        switch (type) {
            case FromRightToLeft:
                transition = AnimationTransitions.buildTransitionMap(R.anim.flipin, R.anim.flipout,
                        R.anim.flipin_reverse, R.anim.flipout_reverse);
                break;
            case FromLeftToRight:
                // Left-to-right passes the same four animations as right-to-left, with the two
                // pairs swapped.
                transition = AnimationTransitions.buildTransitionMap(R.anim.flipin_reverse, R.anim.flipout_reverse,
                        R.anim.flipin, R.anim.flipout);
                break;
            default:
                // Any other type clears a transition set earlier, so the page shows with no
                // animation.
                transition = null;
                break;
        }
        return this;
    }
}
