/*
 * Adapts a list of items to rows. When a row is first built, a ViewHolderBase is created from
 * holderType through ViewFactories, given to onHolderCreated, used to create the view and stored
 * as the view's tag. A recycled row reuses its tagged holder, and every row is bound again with
 * the item and the shared extra.
 */
package app.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an array of items. With a holder class, each row is built and bound by a
 * new instance of that ViewHolderBase, kept as the tag of the row.
 */
public class BaseArrayAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Shared with every holder on each bind, so holders load images through the same loader.
     */
    protected final ImageLoader imageLoader = ImageLoader.getInstance();
    /** Passed to every bind along with the item. */
    protected Object extra;
    /**
     * Public. Changes made directly need notifyDataSetChanged, which setItems already calls.
     */
    public ArrayList<T> items = new ArrayList<T>();
    /**
     * Null when the one-argument constructor is used.
     */
    private Class<? extends ViewHolderBase> holderType;

    public BaseArrayAdapter(Context context) {
        this.context = context;
    }

    public BaseArrayAdapter(Context context, Class<? extends ViewHolderBase> holderType) {
        this(context);
        this.holderType = holderType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items move.
        return position;
    }

    /**
     * Replaces all items; null empties the list.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            // The caller's list is copied, so later changes to it do not reach the adapter.
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Called once for each holder this adapter creates, before its first bind.
     */
    protected void onHolderCreated(ViewHolderBase holder) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase holder;
        if (convertView == null) {
            holder = ViewFactories.create(holderType);
            onHolderCreated(holder);
            convertView = holder.createView(context);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled view having been built here with its holder set as the tag.
            holder = (ViewHolderBase) convertView.getTag();
        }
        holder.bindView(context, imageLoader, getItem(position), extra);
        return convertView;
    }
}
