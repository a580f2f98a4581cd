/*
 * Wraps the sidebar's adapter to find rows by tag and to set badge counts on them, redrawing the
 * list after each change.
 */
package app.shop;

import com.torlanix.sidebar.SidebarAdapter;

import java.util.List;

/**
 * Finds sidebar rows by tag and keeps their badge counts.
 */
public class SidebarController {

    public final SidebarAdapter adapter;

    public SidebarController(SidebarAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Index of the first entry with the tag, or -1.
     */
    public static int indexOfTag(String tag, List<SidebarAdapter.SidebarEntry> entries) {
        for (int i = 0; i < entries.size(); i++) {
            // The comparison is exact and case-sensitive; entries whose tag is null never match.
            if (tag.equals(entries.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfItem(String tag) {
        return indexOfTag(tag, adapter.items);
    }

    /**
     * Sets the badge of every feature row with the tag and redraws.
     */
    public void updateCount(String tag, int count) {
        // Unlike indexOfTag, this updates every matching row, and it skips entries that are not
        // SidebarItem even when the tag matches. The adapter is notified once, even when nothing
        // matched.
        for (SidebarAdapter.SidebarEntry entry : adapter.items) {
            if (entry instanceof SidebarAdapter.SidebarItem && tag.equals(entry.getTag())) {
                ((SidebarAdapter.SidebarItem) entry).count = count;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
