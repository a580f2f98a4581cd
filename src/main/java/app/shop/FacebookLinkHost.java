/*
 * Implemented by screens that can open the store's Facebook page from the url they are given.
 */
package app.shop;

/**
 * A screen that opens the store's Facebook page.
 */
public interface FacebookLinkHost {

    void openFacebookPage(String url);
}
