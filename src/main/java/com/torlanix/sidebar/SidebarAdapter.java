/*
 * Renders each entry of the public items list, which callers fill directly, into one row layout,
 * and getView branches on whether the entry is a SidebarItem. The badge is drawn only in getView,
 * so a change to a SidebarItem's count shows only after notifyDataSetChanged.
 */
package com.torlanix.sidebar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.shop.s000845.R;

import java.util.ArrayList;

/**
 * Rows of the sidebar menu: feature rows (SidebarItem) and any other entry, such as a shop
 * category, shown by its title.
 */
public class SidebarAdapter extends BaseAdapter {

    /**
     * One sidebar row. The tag names the row for lookups and badge updates.
     */
    public interface SidebarEntry {
        String getTag();

        String getTitle();
    }

    /**
     * A feature row: icon, title and badge count, opening fragmentClass with args. A row marked
     * loginRequired opens behind the login gate when nobody is signed in. A row without a class
     * opens nothing by itself.
     */
    public static class SidebarItem implements SidebarEntry {
        /**
         * Mutable, unlike the other fields, so the badge number can be changed in place; 0 or less
         * hides the badge.
         */
        public int count;
        public final String tag;
        public final String title;
        public final int iconRes;
        public final boolean loginRequired;
        public final Class<?> fragmentClass;
        public final Bundle args;

        public SidebarItem(int count, String tag, String title, int iconRes, boolean loginRequired,
                Class<?> fragmentClass, Bundle args) {
            this.count = count;
            this.tag = tag;
            this.title = title;
            this.iconRes = iconRes;
            this.loginRequired = loginRequired;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }

    /**
     * Public and mutable; changes appear only after notifyDataSetChanged.
     */
    public ArrayList<SidebarEntry> items = new ArrayList<SidebarEntry>();
    private final LayoutInflater inflater;

    public SidebarAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SidebarEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sidebar_entry_row, parent, false);
        }
        SidebarEntry entry = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.sidebar_entry_icon);
        TextView count = (TextView) convertView.findViewById(R.id.sidebar_entry_count);
        ((TextView) convertView.findViewById(R.id.sidebar_entry_title)).setText(entry.getTitle());
        // Both branches set the icon and count visibility, so a recycled row never keeps the other
        // kind's state.
        if (entry instanceof SidebarItem) {
            SidebarItem item = (SidebarItem) entry;
            icon.setImageResource(item.iconRes);
            icon.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(item.count));
            // A count of 3 shows "3"; a count of 0 sets the text but hides the badge.
            count.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
        } else {
            // INVISIBLE instead of GONE keeps the icon's space in the row.
            icon.setVisibility(View.INVISIBLE);
            count.setVisibility(View.GONE);
        }
        return convertView;
    }
}
