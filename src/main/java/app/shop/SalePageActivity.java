package app.shop;

import com.torlanix.product.ProductTabActivity;

/**
 * Shows the sale page given under "com.torlanix.product.extra.salePageData" (openProductIntent).
 */
public final class SalePageActivity extends ProductTabActivity {
}
