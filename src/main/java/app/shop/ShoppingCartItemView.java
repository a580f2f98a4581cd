/*
 * Row view of one shopping cart line. onFinishInflate looks up the child views by id and routes
 * four buttons to onClick; the owner then sets callback, dispatcher, shopId and salePage and fills
 * the text views. The check icons call the callback and flip which icon is visible right away. The
 * quantity buttons build a quantity change from salePage and hand it to the dispatcher, leaving
 * the shown quantity unchanged.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.data.model.ShoppingCartSalePageV3;
import com.torlanix.data.model.apiparams.ShoppingCartUpdateQtyValue;
import com.torlanix.shop.s000845.R;

/**
 * One cart line (root of shopping_cart_salepage_list_item). The check icons toggle the line's
 * checked state through the callback; the minus and plus buttons send the new quantity (903)
 * through the dispatcher, whose owner shows the cart that comes back.
 */
public class ShoppingCartItemView extends RelativeLayout implements View.OnClickListener {

    public interface Callback {
        /** Flips the checked state of the line with this SKU id. */
        void toggleChecked(int skuId);
    }

    /**
     * callback and salePage must be set before a check icon is clicked. dispatcher may stay null,
     * which makes the minus and plus buttons do nothing.
     */
    public Callback callback;
    public RequestDispatcher dispatcher;
    public int shopId;
    public ShoppingCartSalePageV3 salePage;

    public ImageView picture;
    public TextView title;
    public TextView skuProperty;
    public TextView price;
    public TextView qtyLabel;
    public TextView qtyText;
    public TextView storeDeliveryTag;
    public TextView promotionTag;
    public View zeroQtyLabel;
    public View uncheckedIcon;
    public View checkedIcon;
    public View decreaseButton;
    public View increaseButton;

    /**
     * The two-argument constructor is the one used when this view is inflated from a layout.
     */
    public ShoppingCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        picture = (ImageView) findViewById(R.id.shopping_cart_item_picture);
        title = (TextView) findViewById(R.id.shopping_cart_item_title);
        skuProperty = (TextView) findViewById(R.id.shopping_cart_item_sku);
        price = (TextView) findViewById(R.id.shopping_cart_item_price);
        qtyLabel = (TextView) findViewById(R.id.shopping_cart_item_qty_label);
        qtyText = (TextView) findViewById(R.id.shopping_cart_item_qty_text);
        storeDeliveryTag = (TextView) findViewById(R.id.shopping_cart_item_store_delivery_tag);
        promotionTag = (TextView) findViewById(R.id.shopping_cart_item_promotion_tag);
        zeroQtyLabel = findViewById(R.id.shopping_cart_item_zero_qty);
        uncheckedIcon = findViewById(R.id.shopping_cart_item_unchecked);
        checkedIcon = findViewById(R.id.shopping_cart_item_checked);
        decreaseButton = findViewById(R.id.shopping_cart_item_decrease);
        increaseButton = findViewById(R.id.shopping_cart_item_increase);
        uncheckedIcon.setOnClickListener(this);
        checkedIcon.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == uncheckedIcon || view == checkedIcon) {
            callback.toggleChecked(salePage.SaleProductSKUId);
            // Clicking the unchecked icon means the line becomes checked, so the checked icon
            // shows and the other hides; clicking the checked icon does the reverse.
            boolean checked = view == uncheckedIcon;
            uncheckedIcon.setVisibility(checked ? View.GONE : View.VISIBLE);
            checkedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        } else if (dispatcher != null) {
            ShoppingCartUpdateQtyValue value = new ShoppingCartUpdateQtyValue();
            value.ShopId = shopId;
            value.SalePageId = salePage.SalePageId;
            value.SaleProductSKUId = salePage.SaleProductSKUId;
            // The new quantity is the current one plus or minus one, so Qty 3 gives 4 or 2, and at
            // Qty 1 the minus button sends 0. The shown count changes only when the owner shows
            // the returned cart.
            value.Qty = salePage.Qty + (view == increaseButton ? 1 : -1);
            dispatcher.fireRequest(AppNavigator.createUpdateCartQtyRequest(value));
        }
    }
}
