/*
 * Root of the info module feed: a list of PhpInfomoduleItem.
 */
package com.torlanix.data.model.php;

import java.util.ArrayList;

public class PhpInfomoduleList {
    public ArrayList<PhpInfomoduleItem> feed;
}
