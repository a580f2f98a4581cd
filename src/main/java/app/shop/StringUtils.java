/*
 * Static text helpers for null checks and number display. currencySymbol is read from the app's
 * resources when the class is first used, so any helper here needs those resources ready.
 */
package app.shop;

import com.torlanix.TorlaNixApp;
import com.torlanix.shop.s000845.R;

import java.text.DecimalFormat;

/**
 * Text helpers for display.
 */
public final class StringUtils {

    /** The currency sign shown before prices. */
    public static final String currencySymbol = TorlaNixApp.getAppResources().getString(R.string.dollar_sign);

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or only white space. */
    public static boolean isBlank(String s) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal; null against text is false in either order.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** A price with thousands separators, e.g. 12345 gives "12,345". */
    public static String formatPrice(int price) {
        // Separators follow the device's default locale, so 12345 may also show as "12.345".
        return new DecimalFormat("#,##0").format(price);
    }

    /** One decimal at most, e.g. 1.25 gives "1.2". */
    public static String formatNumber(Number number) {
        // With no required integer digit, 0.3 gives ".3"; whole values drop the decimal, so 2.0
        // gives "2".
        return formatNumber(number, "#.#");
    }

    public static String formatNumber(Number number, String pattern) {
        return new DecimalFormat(pattern).format(number);
    }
}
