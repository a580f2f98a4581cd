/*
 * Supplies an action-bar view made of a cart button and a badge showing how many items a
 * ShoppingCartPreferencesHolder reports. onCreateActionView inflates the layout, gives the button
 * a CartButtonClickListener built from this provider, and keeps the badge TextView so updateBadge
 * can refresh it later. Until that view exists, updateBadge reads the count but changes nothing.
 */
package com.torlanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionProvider;
import com.torlanix.shop.s000845.R;

import app.CartButtonClickListener;
import app.shop.ShoppingCartPreferencesHolder;

public class ShoppingCartActionProvider extends ActionProvider {
    private final Context context;

    private ShoppingCartPreferencesHolder cartCounter;
    private TextView badgeText;

    /**
     * Static accessor for the context passed to the constructor, for code that holds only the
     * provider.
     */
    public static Context getContext(ShoppingCartActionProvider provider) {
        return provider.context;
    }
    
    public ShoppingCartActionProvider(final Context context) {
        super(context);
        this.context = context;
        this.cartCounter = new ShoppingCartPreferencesHolder(context);
    }

    @Override
    public View onCreateActionView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.action_view_cart, null);

        final ImageButton button = (ImageButton)view.findViewById(R.id.button);
        button.setOnClickListener(new CartButtonClickListener(this));

        badgeText = (TextView)view.findViewById(R.id.bubble_text);
        updateBadge();

        return view;
    }

    public final void updateBadge() {
        final int items = cartCounter.getCount();
        if (badgeText != null) {
            // A count of zero or less hides the badge instead of showing "0"; a count of 3 makes
            // it visible with the text "3".
            if (items > 0) {
            	badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(String.valueOf(items));
            } else {
            	badgeText.setVisibility(View.GONE);
            }
        }
    }
}
