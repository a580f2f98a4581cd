/*
 * List adapter for shopping-cart sale pages. setData replaces the items with the available pages
 * followed by the sold-out pages and refreshes the list. getView binds each item to a
 * ShoppingCartItemView: image, title, SKU text, price, tags, quantity, check mark and the quantity
 * buttons. Check state is kept per SKU id rather than per position. Rows flip it through the
 * Callback method toggleChecked.
 */
package app.shop;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlanix.data.model.ShoppingCartData;
import com.torlanix.data.model.ShoppingCartSalePageV3;
import com.torlanix.data.model.ShoppingCartTag;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ShoppingCartAdapter extends BaseAdapter implements ShoppingCartItemView.Callback {
	
    private LayoutInflater inflater;
    /**
     * The dispatcher is given to a row only when that row is first inflated. Rows inflated before
     * it is set never get one.
     */
    RequestDispatcher listener;
    private int shopId;
    /**
     * A raw list that holds only ShoppingCartSalePageV3 objects, which getItemId and getView cast
     * back.
     */
    ArrayList items = new ArrayList();
    /**
     * A SKU id with no entry reads as false, so every SKU starts unchecked.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    
    public ShoppingCartAdapter(FragmentActivity activity)
    {
        this.inflater = LayoutInflater.from(activity);
    }
    
    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    public final long getItemId(int position)
    {
        // The sale page id is the row id, so two SKUs of the same sale page report the same id.
        return ((ShoppingCartSalePageV3) this.items.get(position)).SalePageId;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows arrive with the previous item's state, so every field below is set again
        // on each bind. The layout root must be a ShoppingCartItemView for the casts to work.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopping_cart_salepage_list_item, parent, false);
            ((ShoppingCartItemView) convertView).callback = this;
            if (listener != null) {
                ((ShoppingCartItemView) convertView).dispatcher = listener;
            }
        }
        
        ShoppingCartSalePageV3 item = (ShoppingCartSalePageV3) items.get(position);
        boolean isChecked = this.checkedStates.get(item.SaleProductSKUId);
        ShoppingCartItemView v = (ShoppingCartItemView) convertView;
        
        v.shopId = shopId;
        v.salePage = item;
        
        String imageUrl = "http:" + v.salePage.PicUrl;
        ImageLoader.getInstance().displayImage(imageUrl, v.picture);
        
        v.title.setText(v.salePage.Title);
        v.skuProperty.setText(v.salePage.SKUPropertyDisplay);
        v.price.setText(StringUtils.currencySymbol + StringUtils.formatPrice(v.salePage.Price));
        
        // Both tags are hidden first, so a reused row shows only the tags this item carries.
        v.storeDeliveryTag.setVisibility(View.GONE);
        v.promotionTag.setVisibility(View.GONE);
        
        int tmpLength = v.salePage.TagsV2.size();
        for (int i = 0; i < tmpLength; i++) {
            
            ShoppingCartTag tmpTag = v.salePage.TagsV2.get(i);
            if (tmpTag.TypeDef.equals(ShopFeatureTag.StoreDelivery.name())) {
                v.storeDeliveryTag.setText(tmpTag.TypeDefDesc);
                // mutate() gives this view its own drawable, so changing the color doesn't recolor
                // other rows that share the background. Color.parseColor throws
                // IllegalArgumentException on a malformed color string.
                GradientDrawable drawable = (GradientDrawable)v.storeDeliveryTag.getBackground().mutate();
                drawable.setColor(Color.parseColor(tmpTag.Color));
                v.storeDeliveryTag.setVisibility(View.VISIBLE);
            }
            
            if (tmpTag.TypeDef.equals(ShopFeatureTag.Promotion.name())) {
                v.promotionTag.setEnabled(tmpTag.IsMatchCondition);
                v.promotionTag.setText(tmpTag.TypeDefDesc);
                GradientDrawable drawable = (GradientDrawable)v.promotionTag.getBackground().mutate();
                // A promotion whose condition isn't met is shown disabled in grey instead of its
                // own color.
                String newColor = tmpTag.IsMatchCondition ? tmpTag.Color:"#dbdbdb";
                
                drawable.setColor(Color.parseColor(newColor));
                v.promotionTag.setVisibility(View.VISIBLE);
            }
        }

        // A quantity of 0 shows the zero label and hides the SKU and quantity text with INVISIBLE,
        // which keeps their layout space.
        if (v.salePage.Qty == 0) {
            v.zeroQtyLabel.setVisibility(View.VISIBLE);
            v.skuProperty.setVisibility(View.INVISIBLE);
            v.qtyLabel.setVisibility(View.INVISIBLE);
        } else {
            v.zeroQtyLabel.setVisibility(View.GONE);
            v.skuProperty.setVisibility(View.VISIBLE);
            v.qtyLabel.setVisibility(View.VISIBLE);
        }
        
        v.qtyLabel.setText("數量: " + v.salePage.Qty);
        v.qtyText.setText("數量: " + v.salePage.Qty);
            
        //bind Check Icon
        v.uncheckedIcon.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        // The two icons are exact opposites, so exactly one of them is visible.
        v.checkedIcon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        
        //Adjust buttons status
        v.decreaseButton.setEnabled(v.salePage.Qty != 1);
        v.increaseButton.setEnabled(v.salePage.Qty != v.salePage.QtyLimit);
        
        return convertView;
    }

    public final void setData(ShoppingCartData data) {
        
        this.shopId = data.ShopId;
        this.items.clear();
        this.items.addAll(data.SalePageList);
        // Sold-out pages come after the available ones. Positions can change on each setData, but
        // check state survives because it is keyed by SKU id and never cleared here.
        this.items.addAll(data.SoldoutSalePageList);
        this.notifyDataSetChanged();
    }

    @Override
    public final void toggleChecked(int skuId)
    {
      // Flips the stored state. The first call for a SKU sets it to true, because a missing entry
      // reads as false.
      this.checkedStates.put(skuId, !this.checkedStates.get(skuId));
    }
}
