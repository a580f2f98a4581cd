/*
 * Opens an action item's secondary content when its view is clicked, through AppNavigator.
 */
package app.shop;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener
{
    /**
     * Holds the item whose content the click opens.
     */
    private ActionList.ActionItem item;
    
    ActionItemClickListener(ActionList.ActionItem item)
    {
        this.item = item;
    }
    
    @Override
    public final void onClick(View v)
    {
        // item.content is read when the click happens, not when the listener is built.
        AppNavigator.openSecondaryContent(item.content);
    }
}
