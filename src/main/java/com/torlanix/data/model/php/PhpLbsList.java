/*
 * Root of the store location feed, with a flag that controls ordering.
 */
package com.torlanix.data.model.php;

import java.util.ArrayList;

public class PhpLbsList {
    public ArrayList<PhpLocationItem> feed;
    /** True: keep the server's store order instead of sorting by distance. */
    public boolean storeSort;
}
