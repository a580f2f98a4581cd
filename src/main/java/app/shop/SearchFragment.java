/*
 * Builds the search screen and, from the typed keyword, opens a list of sale pages as a new
 * back-stack page. onCreateView wires both the Enter key (through EnterKeyListener) and the search
 * button to search(). search() reads the check box at the moment of searching to pick the scope.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.torlanix.shop.s000845.R;

/**
 * Keyword search: Enter or the search button lists the matching sale pages, of this shop when the
 * box is checked, of the whole mall otherwise.
 */
public final class SearchFragment extends SherlockFragment implements View.OnClickListener {

    EditText keywordInput;
    CheckBox checkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_search, container, false);
        keywordInput = (EditText) view.findViewById(R.id.screen_search_keyword);
        keywordInput.setOnKeyListener(new EnterKeyListener(this));
        checkBox = (CheckBox) view.findViewById(R.id.screen_search_this_shop);
        view.findViewById(R.id.screen_search_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        search(keywordInput.getText().toString());
    }

    /**
     * Any text, empty included, is passed on as typed. Checked gives CategoryType.Shop with the
     * fixed id 845, unchecked gives CategoryType.Mall with 0; addToBackStack lets Back return to
     * this screen.
     */
    void search(String keyword) {
        FragmentPageInfo page = new FragmentPageInfo(getActivity());
        page.fragment = checkBox.isChecked()
                ? SalePageCategoryFragment.newInstance(keyword, CategoryType.Shop, 845)
                : SalePageCategoryFragment.newInstance(keyword, CategoryType.Mall, 0);
        page.addToBackStack = true;
        AppUtils.showPage(getActivity(), page);
    }
}
