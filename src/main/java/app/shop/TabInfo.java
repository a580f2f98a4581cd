/*
 * Pairs a fragment class with its arguments for one tab page, and offers a lookup of enum
 * constants by exact name.
 */
package app.shop;

import android.os.Bundle;

/**
 * One page of a tab pager: the fragment class and its arguments.
 */
public final class TabInfo {

    final Class<?> cls;
    final Bundle args;

    public TabInfo(Class<?> cls, Bundle args) {
        this.cls = cls;
        this.args = args;
    }

    /**
     * The constant whose name equals the given text, or null when there is none.
     */
    public static <E extends Enum<E>> E findEnum(String name, E[] values) {
        for (E value : values) {
            // The match is case-sensitive: "Shop" finds CategoryType.Shop but "shop" gives null; a
            // null name also gives null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
