/*
 * Click handler that forwards a fixed Facebook page address to its host's openFacebookPage
 * whenever the clicked view is tapped.
 */
package app.shop;

import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
    private FacebookLinkHost owner;

    FacebookClickListener(FacebookLinkHost facebookLinkHost) {
        this.owner = facebookLinkHost;
    }

    @Override
    public final void onClick(View view) {
        this.owner.openFacebookPage("https://www.facebook.com/ExampleStorePage");
    }
}
