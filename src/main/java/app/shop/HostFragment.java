/*
 * A one-method contract that lets listeners get a Context from their host screen.
 */
package app.shop;

import android.content.Context;

/**
 * A screen that hosts member data and gives the context its listeners open screens from.
 */
public interface HostFragment {

    Context getContext();
}
