package app.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose item views are created and bound by view factories of a
 * given class; each factory is kept as the tag of its view.
 */
public final class ViewHolderArrayAdapter<T> extends BaseArrayAdapter<T> {

    private Class<?> holderClass;

    public ViewHolderArrayAdapter(Context context, Class<?> holderClass) {
        super(context);
        this.holderClass = holderClass;
    }

    /**
     * A recycled view reuses the factory kept in its tag, so convertView must come from this
     * adapter. Binding runs on every call because a recycled view still shows the previous item.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewFactory viewFactory;
        View view;
        if (convertView == null) {
            viewFactory = ViewFactories.create(holderClass);
            view = viewFactory.createView(context, parent);
            // The recycle branch reads the factory back from this tag.
            view.setTag(viewFactory);
        } else {
            viewFactory = (ViewFactory) convertView.getTag();
            view = convertView;
        }
        viewFactory.bindView(this.context, this.imageLoader, getItem(position), this.extra);
        return view;
    }
}
