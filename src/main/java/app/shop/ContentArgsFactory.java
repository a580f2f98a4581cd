/*
 * Hosts one child fragment in a frame of its own. createFragment stores the real fragment's class
 * name and arguments, onActivityCreated picks the LoginFragment or that fragment, and onLoggedIn
 * switches to the real one. The child is rebuilt by class name with Fragment.instantiate each time
 * it is needed.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlanix.event.LoginStickyEvent;
import com.torlanix.shop.s000845.R;

/**
 * The login gate: shows the fragment named under "com.torlanix.extra.realFragmentName", with the
 * arguments under "com.torlanix.extra.realFragmentArgs", when a user is logged in, and the
 * LoginFragment until then. After the login, "bundle.extra.poststicky" posts those arguments as a
 * sticky LoginStickyEvent; with no fragment named, the gate then closes.
 */
public final class ContentArgsFactory extends SherlockFragment {

    public static Fragment createFragment(String className, Bundle args, boolean loadHomeButton) {
        ContentArgsFactory fragment = new ContentArgsFactory();
        Bundle gateArgs = new Bundle();
        gateArgs.putString("com.torlanix.extra.realFragmentName", className);
        gateArgs.putBundle("com.torlanix.extra.realFragmentArgs", args);
        fragment.setArguments(gateArgs);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // show replaces the child inside this id, so the frame must exist before any child
        // transaction runs.
        frame.setId(R.id.screen_login_gate_content);
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a restore the child fragment manager brings back the shown child, so the replace is
        // skipped.
        if (savedInstanceState == null) {
            Fragment real = realFragment();
            // With no class name, the LoginFragment is shown even when someone is logged in.
            show(real == null || !LoginFragment.isLoggedIn(getActivity()) ? new LoginFragment() : real);
        }
    }

    /** Called by the LoginFragment inside the gate once the user has logged in. */
    void onLoggedIn() {
        // An absent key reads as false, so no event is posted unless the arguments carry the key.
        if (getArguments().getBoolean("bundle.extra.poststicky")) {
            AppEventBus.getInstance().postSticky(new LoginStickyEvent(getArguments().getBundle("com.torlanix.extra.realFragmentArgs")));
        }
        Fragment real = realFragment();
        if (real == null) {
            // With nothing to show after the login, going back closes the gate.
            getActivity().onBackPressed();
        } else {
            show(real);
        }
    }

    private Fragment realFragment() {
        String name = getArguments().getString("com.torlanix.extra.realFragmentName");
        return name == null ? null : Fragment.instantiate(getActivity(), name, getArguments().getBundle("com.torlanix.extra.realFragmentArgs"));
    }

    private void show(Fragment content) {
        getChildFragmentManager().beginTransaction().replace(R.id.screen_login_gate_content, content).commit();
    }
}
