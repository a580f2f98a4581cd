/*
 * Holds static constants and is never instantiated: one shared Gson instance and the site's base
 * addresses. The page format strings are built from the base addresses by concatenation when the
 * class loads.
 */
package app.shop;

import com.google.gson.Gson;

/**
 * The app's one Gson, and the site addresses the app's cookies and web pages use.
 */
public final class GsonProvider {

    /**
     * Gson instances are thread-safe, so this single one is shared by all parsing code.
     */
    public static final Gson gson = new Gson();

    /** The web site; login cookies are set for it in the WebView. */
    public static final String webUrl = "http://tw.mall.example/";
    /** Hosts of the web APIs that get the login cookies. */
    public static final String webApiUrl = "https://webapi.mall.example/";
    public static final String apiUrl = "https://api2.mall.example/";
    public static final String ecouponUrl = "https://ecoupon.mall.example/";

    /** Trade order detail page; the three parts of a notification's CustomField1. */
    public static final String orderDetailUrlFormat = webUrl + "TradesOrder/Detail/%s?shopId=%s&code=%s";
    /** Invoice page; the five parts of a notification's CustomField1. */
    public static final String invoiceUrlFormat = webUrl + "Invoice/Detail/%s?shopId=%s&code=%s&date=%s&number=%s";
    /** Help page for members who cannot register. */
    public static final String registerUrl = webUrl + "Member/CantRegister";

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private GsonProvider() {
    }
}
