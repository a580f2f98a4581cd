package app.shop;

/**
 * The member zone settings page. Nothing gives it setting items, so it shows none.
 */
public final class MemberzoneSettingFragment extends SimpleContentFragment {
}
