/*
 * Opens the product page for a sale page tapped on a mall shop home page, using the SalePageShort
 * that the clicked view carries as its tag.
 */
package app.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlanix.data.model.SalePageShort;
import com.torlanix.mallapp.MallShopHomePageActivity;
import com.torlanix.product.ProductTabActivity;

public final class SalePageClickListener implements View.OnClickListener {
    private MallShopHomePageActivity activity;

    public SalePageClickListener(MallShopHomePageActivity mallShopHomePageActivity) {
        this.activity = mallShopHomePageActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a SalePageShort. Any other type throws ClassCastException, and a null
        // tag throws NullPointerException when its id is read.
        SalePageShort salePageShort = (SalePageShort) view.getTag();
        Intent intent = new Intent(this.activity, ProductTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.product.extra.salePageId", salePageShort.SalePageId);
        // The category id is read from the hosting activity, and the category type is always Shop.
        bundle.putInt("com.torlanix.product.extra.categoryId", MallShopHomePageActivity.getCategoryId(this.activity));
        bundle.putSerializable("com.torlanix.product.extra.categoryType", CategoryType.Shop);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
