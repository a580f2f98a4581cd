/*
 * Holder base whose subclasses build their own view for a given context and parent.
 */
package app.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewFactory extends ViewHolderBase {

	public abstract View createView(Context context, ViewGroup parent);
}
