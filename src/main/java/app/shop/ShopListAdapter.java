/*
 * Extends BaseArrayAdapter so that every row is bound with myLocation. refresh() redraws the list,
 * re-sorting it first only when sortByDistance is set and a sorter is present.
 */
package app.shop;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Store rows, each bound with the current location so it can show the distance. refresh() sorts
 * the stores by distance when sortByDistance is set and a sorter is given.
 */
public class ShopListAdapter<T> extends BaseArrayAdapter<T> {

    Location myLocation;
    DistanceSorter sorter;
    boolean sortByDistance = true;

    public ShopListAdapter(Context context, Class<? extends ViewHolderBase> holderType) {
        super(context, holderType);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void refresh() {
        if (sortByDistance && sorter != null) {
            // items is cast to a raw List because the sorter's element type is not tied to T.
            // Sorting in place reorders the positions that getView sees.
            Collections.sort((List) items, sorter);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // extra is set again before every row, so rows bound after a location change see the new
        // position; it is null until myLocation is set.
        extra = myLocation;
        return super.getView(position, convertView, parent);
    }
}
