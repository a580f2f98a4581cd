/*
 * A string map filled with two page-name entries when it is constructed.
 */
package app.shop;

import java.util.HashMap;

public final class PageNameMap extends HashMap<String, String> {
    
    public PageNameMap() {
        put("FacebookPage", "SampleStoreFanPage");
        put("ECoupon", "X");
    }
}
