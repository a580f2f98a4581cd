/*
 * Handles a click by starting the ContentFragmentHolder activity with a content-redirect action
 * and the RedirectTargetFragment class name as its target extra.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torlanix.ContentFragmentHolder;

/**
 * Opens the redirect target fragment in a ContentFragmentHolder.
 */
final class ContentRedirectClickListener implements View.OnClickListener
{
    private ActionMenu.ActionItem holder;

    ContentRedirectClickListener(ActionMenu.ActionItem actionItem)
    {
        this.holder = actionItem;
    }

    @Override
    public final void onClick(View v)
    {
        // The ActionItem's context builds the explicit intent and also starts it, so it must be
        // set before any click.
        Context context = this.holder.context;
        Intent intent = new Intent(context, ContentFragmentHolder.class);
        intent.setAction("com.torlanix.CONTENT_REDIRECT");
        intent.putExtra("com.torlanix.extra.targetName", RedirectTargetFragment.class.getName());
        context.startActivity(intent);
    }
}
