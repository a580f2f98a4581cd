/*
 * Flattens a list of categories, each with its own sale page list, into one run of positions for a
 * sticky header grid. Header index equals category index. getItem walks the categories,
 * subtracting each size until the position falls inside one. The adapter reads the list it was
 * given on every call, so headers, counts and items always come from the same data.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.torlanix.data.model.PromotionDetailData;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.shop.s000845.R;

import java.util.List;

/**
 * Sale pages in a grid under sticky headers, one header per shop category. A header view carries
 * its SalePageHeaderHolder as tag, and the holder's headerView carries the category id.
 */
public class SalePageGridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    /**
     * Held as the header view's tag, so a recycled header gets its TextView back without a view
     * lookup.
     */
    public static final class SalePageHeaderHolder {
        public TextView headerView;
    }

    private final LayoutInflater inflater;
    /**
     * Stored as passed, not copied. Changes to it show once the grid is told to refresh.
     */
    private final List<PromotionDetailData.CategorySalePages> categories;

    public SalePageGridAdapter(Context context, List<PromotionDetailData.CategorySalePages> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getNumHeaders() {
        return categories.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return categories.get(header).SalePageList.size();
    }

    @Override
    public int getCount() {
        // The sum of all category sizes. For example, categories of 3 and 5 pages give 8.
        int count = 0;
        for (PromotionDetailData.CategorySalePages category : categories) {
            count += category.SalePageList.size();
        }
        return count;
    }

    @Override
    public SalePageShort getItem(int position) {
        // Walks the categories in order. With sizes 3 and 5, position 4 fails the first check (4 ≥
        // 3), drops to 1, and returns item 1 of the second category.
        for (PromotionDetailData.CategorySalePages category : categories) {
            if (position < category.SalePageList.size()) {
                return category.SalePageList.get(position);
            }
            position -= category.SalePageList.size();
        }
        // Reached when the position is at least getCount().
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        // The sale page id serves as the row id.
        return getItem(position).SalePageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Every cell uses salepage_list_small_item, so a recycled view always has the ids
            // bindTile looks up.
            convertView = inflater.inflate(R.layout.salepage_list_small_item, parent, false);
        }
        SalePageGridView.bindTile(convertView, getItem(position));
        return convertView;
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        SalePageHeaderHolder holder;
        if (convertView == null) {
            holder = new SalePageHeaderHolder();
            // The header TextView is wrapped in a FrameLayout that holds the holder. A recycled
            // convertView is therefore that frame, and its tag gives the TextView back.
            FrameLayout frame = new FrameLayout(parent.getContext());
            holder.headerView = (TextView) inflater.inflate(R.layout.sidebar_section_header, frame, false);
            frame.addView(holder.headerView);
            frame.setTag(holder);
            convertView = frame;
        } else {
            holder = (SalePageHeaderHolder) convertView.getTag();
        }
        PromotionDetailData.CategorySalePages category = categories.get(header);
        holder.headerView.setText(category.CategoryName);
        // The category id is kept on the TextView, so code holding a header view can tell which
        // category it stands for.
        holder.headerView.setTag(category.CategoryId);
        return convertView;
    }
}
