/*
 * Shows one store on its own page by reusing the store list's row holder. newInstance stores the
 * PhpLocationItem in the arguments, and onCreateView builds the row view and binds it from there.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.php.PhpLocationItem;

/**
 * One physical store: its picture, name, address and phone, as the store list shows them.
 */
public final class ShopDetailFragments extends SherlockFragment {

    public static ShopDetailFragments newInstance(PhpLocationItem item) {
        ShopDetailFragments fragment = new ShopDetailFragments();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, so the item is still there when the system recreates the
        // fragment.
        args.putParcelable("com.torlanix.extra.locationItem", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoreListItemView holder = new StoreListItemView();
        View view = holder.createView(getActivity());
        // The bound view is the same row layout the store list uses, so this page looks like a
        // single list row.
        holder.bindView(getActivity(), ImageLoader.getInstance(), getArguments().getParcelable("com.torlanix.extra.locationItem"), null);
        return view;
    }
}
