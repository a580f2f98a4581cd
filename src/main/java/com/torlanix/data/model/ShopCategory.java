/*
 * Gson-filled category that also serves as a sidebar row through SidebarAdapter.SidebarEntry.
 */
package com.torlanix.data.model;

import com.torlanix.sidebar.SidebarAdapter;

/** A category of the shop; the sidebar lists it as a row that opens the category. */
public class ShopCategory implements SidebarAdapter.SidebarEntry {
    public int CategoryId;
    public String Name;

    @Override
    public String getTag() {
        // The tag is unique per category, e.g. CategoryId 12 gives
        // com.torlanix.sidebar.category.12.
        return "com.torlanix.sidebar.category." + CategoryId;
    }

    @Override
    public String getTitle() {
        return Name;
    }
}
