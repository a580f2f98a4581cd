/*
 * Builds a combined list in which header positions are looked up in sections and every other
 * position maps back to the wrapped adapter. The wrapped adapter's change notices are forwarded,
 * but sections are not recomputed then, so setSections must be called again when its rows move.
 * Headers get their own view type, one past the wrapped adapter's types.
 */
package com.torlanix.sidebar;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torlanix.shop.s000845.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows a list adapter's rows with section headers between them. sections is keyed by each
 * header's sectionedPosition, its position in the combined list.
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

    /**
     * A header placed before row firstPosition of the wrapped adapter.
     */
    public static class Section {
        public int firstPosition;
        /**
         * Set by setSections, not by the constructor.
         */
        public int sectionedPosition;
        public CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SparseArray<Section> sections = new SparseArray<Section>();
    private final ListAdapter baseAdapter;
    private final LayoutInflater inflater;

    public SimpleSectionedListAdapter(Context context, ListAdapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.baseAdapter = baseAdapter;
        // Forwards the wrapped adapter's notices so the list view refreshes when the underlying
        // data changes.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Replaces the headers. Each one lands before its firstPosition, after the headers of lower
     * positions.
     */
    public void setSections(Section[] newSections) {
        // Sorts the caller's array in place. Arrays.sort on objects is stable, so headers with the
        // same firstPosition keep their given order.
        Arrays.sort(newSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        sections.clear();
        for (int i = 0; i < newSections.length; i++) {
            // Each earlier header pushes later ones down by one. firstPositions 0, 3, 3 give
            // sectionedPositions 0, 4, 5, and the wrapped rows 0, 1, 2, 3 land at 1, 2, 3, 6.
            newSections[i].sectionedPosition = newSections[i].firstPosition + i;
            // append is valid because the sort makes the keys arrive in ascending order.
            sections.append(newSections[i].sectionedPosition, newSections[i]);
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /** The wrapped adapter's position of a row: its position less the headers before it. */
    public int sectionedPositionToPosition(int position) {
        int offset = 0;
        // SparseArray keys are ascending, so the loop stops at the first header at or past the
        // position. With headers at 0, 4 and 5, position 6 gives offset 3 and wrapped row 3.
        for (int i = 0; i < sections.size() && sections.keyAt(i) < position; i++) {
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeaderPosition(position) ? sections.get(position)
                : baseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index: the first header gets
        // MAX_VALUE and the second MAX_VALUE - 1.
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // The extra type is for headers, and it is numbered count - 1, so the wrapped adapter
        // keeps its own type numbers.
        return baseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because header rows are never enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position)
                && baseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSectionHeaderPosition(position)) {
            // ListView recycles views per view type, so a header view is never passed to the
            // wrapped adapter as convertView.
            return baseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        if (convertView == null) {
            // The header layout's root must be a TextView for the cast below.
            convertView = inflater.inflate(R.layout.sidebar_section_header, parent, false);
        }
        ((TextView) convertView).setText(sections.get(position).title);
        return convertView;
    }
}
