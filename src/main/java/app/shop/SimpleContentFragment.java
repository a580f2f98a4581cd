/*
 * Base content page opened by name. Its view is a bare FrameLayout built in code, with no layout
 * file and no arguments read; subclasses such as SecondaryContentFragment inherit this.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * A content page opened by name with no arguments; it has nothing to show but its empty frame.
 */
public class SimpleContentFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
