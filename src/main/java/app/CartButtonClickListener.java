/*
 * Opens the shopping cart when the action bar's cart button is clicked. It takes its context from
 * the provider that owns the button.
 */
package app;

import android.content.Context;
import android.view.View;

import com.torlanix.ShoppingCartActionProvider;
import com.torlanix.shop.s000845.R;

import app.shop.AppNavigator;

/**
 * The action bar's cart button: opens this shop's shopping cart.
 */
public final class CartButtonClickListener implements View.OnClickListener {

    private final ShoppingCartActionProvider provider;

    public CartButtonClickListener(ShoppingCartActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {
        Context context = ShoppingCartActionProvider.getContext(provider);
        // The cart is opened for shop 845, the id that AppUtils.isSpecialShop treats as this app's
        // shop, and the app's name is passed with it.
        AppNavigator.openShoppingCart(context, 845, context.getString(R.string.app_name));
    }
}
