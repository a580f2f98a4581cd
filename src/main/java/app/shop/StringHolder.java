/*
 * A mutable holder for one String value, which starts as null.
 */
package app.shop;

public final class StringHolder {
    public String value;
    
    public StringHolder() {
    }
}
