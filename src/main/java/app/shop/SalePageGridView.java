/*
 * Lays out SalePageGridItems as vertical rows of two equal-width tiles. Each tile is bound by the
 * static bindTile that the list and grid adapters also use. SalePageGridItems wraps a ranking's
 * data list. Each SalePageGridItem reads and writes IsFav on the wrapped SalePageShort, so every
 * holder of that sale page sees a favourite change. Taps go through onClick to whichever listener
 * was set last, by setonGridItemClickListener or by setItems.
 */
package app.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.data.model.SaleRankingWeekly;
import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * Sale pages in rows of two tiles. Each tile carries its SalePageGridItem as tag, and a tap on it
 * goes to the listener.
 */
public class SalePageGridView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the tapped tile itself; its tag is the SalePageGridItem.
     */
    public interface SalePageGridListener {
        void onGridItemClick(View view);
    }

    /**
     * A sale page of the grid; checked means it is a favourite.
     */
    public static class SalePageGridItem {
        /**
         * The same SalePageShort the ranking holds, so setChecked changes it in place.
         */
        final SalePageShort salePage;

        SalePageGridItem(SalePageShort salePage) {
            this.salePage = salePage;
        }

        public int getSalePageId() {
            return salePage.SalePageId;
        }

        public boolean isChecked() {
            return salePage.IsFav;
        }

        public void setChecked(boolean checked) {
            salePage.IsFav = checked;
        }
    }

    public static class SalePageGridItems extends ArrayList<SalePageGridItem> {
        public SalePageGridItems(SaleRankingWeekly ranking) {
            // One item per ranking entry, in server order. A null data list makes this loop throw.
            for (SalePageShort salePage : ranking.data) {
                add(new SalePageGridItem(salePage));
            }
        }
    }

    /**
     * Null until set; onClick then ignores taps.
     */
    private SalePageGridListener listener;

    public SalePageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so each row that setItems adds stacks below the one before.
        setOrientation(VERTICAL);
    }

    public void setonGridItemClickListener(SalePageGridListener listener) {
        this.listener = listener;
    }

    public void setItems(SalePageGridItems items, SalePageGridListener listener) {
        this.listener = listener;
        // Clears earlier rows, so a repeated call replaces the grid rather than adding to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every even index: items 0 and 1 share the first row, 2 and 3 the
            // second.
            if (i % 2 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            SalePageGridItem item = items.get(i);
            // Inflated against the row for its layout params but not attached. addView below
            // attaches it.
            View tile = inflater.inflate(R.layout.salepage_list_small_item, row, false);
            bindTile(tile, item.salePage);
            tile.setTag(item);
            tile.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly between its tiles.
            row.addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With an odd count the last row holds one tile, and an empty weighted spacer keeps it at
        // half width. For example, 5 items give rows of 2, 2 and 1 plus the spacer.
        if (items.size() % 2 == 1) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }

    /**
     * Shows a sale page in a salepage_list_small_item tile: picture, title and price.
     */
    static void bindTile(View tile, SalePageShort salePage) {
        // Prefixes the http scheme to PicUrl, so PicUrl is expected to arrive without one. Loading
        // goes through the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage("http:" + salePage.PicUrl,
                (ImageView) tile.findViewById(R.id.salepage_list_small_item_pic));
        ((TextView) tile.findViewById(R.id.salepage_list_small_item_title)).setText(salePage.Title);
        ((TextView) tile.findViewById(R.id.salepage_list_small_item_price)).setText(
                tile.getContext().getString(R.string.dollar_sign) + StringUtils.formatPrice(salePage.Price));
    }

    @Override
    public void onClick(View view) {
        // A tap before any listener is set does nothing.
        if (listener != null) {
            listener.onGridItemClick(view);
        }
    }
}
