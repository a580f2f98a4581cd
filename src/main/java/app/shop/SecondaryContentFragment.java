package app.shop;

/**
 * A content page opened by name with no arguments, like SimpleContentFragment.
 */
public final class SecondaryContentFragment extends SimpleContentFragment {
}
