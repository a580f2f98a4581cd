/*
 * Builds a fresh anchored pattern on each call.
 */
package app.shop;

import java.util.regex.Pattern;

/**
 * Matches deep-link paths of the form /ref/{shopId}/{segment}[/{id}]. The shop id is a regular
 * expression; by default it matches any shop.
 */
public final class DeepLinkPathMatcher {

    public String shopId = "\\d+";

    public boolean matchesSegment(String path, String segment, boolean hasId) {
        // shopId goes in unquoted while segment is quoted. E.g. "/ref/845/coupon/12/" matches
        // segment coupon with an id, and "/ref/845/coupon" matches only without one.
        String regex = "^/ref/" + shopId + "/" + Pattern.quote(segment) + (hasId ? "/\\d+" : "") + "/?$";
        return Pattern.compile(regex).matcher(path).find();
    }
}
