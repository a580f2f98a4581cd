/*
 * Creates the cart adapter once the activity exists. On every resume it asks for the cart of the
 * shop in its arguments and hands each tracked reply to the adapter.
 */
package app.shop;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ShoppingCartData;
import com.torlanix.shop.s000845.R;

/**
 * The member's shopping cart of a shop ("com.torlanix.shoppingcartv3.shopId", by default 845, and
 * "com.torlanix.shoppingcartv3.shopName" as title): fetched on every resume (request 906) and shown
 * again as each quantity change (903) returns it.
 */
public final class MemberFragment extends BaseRequestListFragment {

    private ShoppingCartAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ShoppingCartAdapter(getActivity());
        // Lets the adapter call back into this fragment.
        adapter.listener = this;
        setListAdapter(adapter);
        setEmptyText(getString(R.string.screen_list_empty));
        String shopName = getArguments() == null ? null : getArguments().getString("com.torlanix.shoppingcartv3.shopName");
        AppNavigator.setActionBarTitle(getSherlockActivity(), shopName != null ? shopName : getString(R.string.sidebar_cart));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shop 845 is used both when there are no arguments and when the arguments lack a shop id.
        int shopId = getArguments() == null ? 845 : getArguments().getInt("com.torlanix.shoppingcartv3.shopId", 845);
        Request request = new Request(906);
        // The shop id is sent as a String, so 845 becomes "845".
        request.put("com.torlanix.extra.shopId", String.valueOf(shopId));
        fireRequest(request);
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        if (!requestList.remove(request)) {
            return;
        }
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        ShoppingCartData cart = data.getParcelable("com.torlanix.extra.shoppingCart");
        // A reply without a cart leaves the list as it was.
        if (cart != null) {
            adapter.setData(cart);
        }
    }
}
