package app.shop;

import android.view.View;

/**
 * Click listener of home template views; each clicked view carries its LayoutTemplateData as tag.
 */
public interface TemplateClickListener extends View.OnClickListener {
}
