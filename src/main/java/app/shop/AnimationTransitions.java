/*
 * Stores four animation ids in a map under fixed enter, leave and pop keys, and defines the
 * transition directions that pages can pick from.
 */
package app.shop;

import java.util.HashMap;

public final class AnimationTransitions {
    
    public static enum TransitionType {
        FromBottomToTop,
        FromTopToBottom,
        FromLeftToRight,
        FromRightToLeft,
        None
    }

    public static String enterKey = "enter";
    public static String leaveKey = "leave";
    public static String enterPopKey = "enter_pop";
    public static String leavePopKey = "leave_pop";

    /**
     * Each id is stored under its current static key, and a null id is kept as a null value. The
     * keys are public and non-final, so reassigning one changes the keys used by maps built after
     * that.
     */
    public static HashMap<String, Integer> buildTransitionMap(Integer enterId, Integer leaveId, Integer enterPopId, Integer leavePopId) {
        HashMap<String, Integer> componentAndAnimationPair = new HashMap<String, Integer>();
        componentAndAnimationPair.put(enterKey, enterId);
        componentAndAnimationPair.put(leaveKey, leaveId);
        componentAndAnimationPair.put(enterPopKey, enterPopId);
        componentAndAnimationPair.put(leavePopKey, leavePopId);
        return componentAndAnimationPair;
    }
}
