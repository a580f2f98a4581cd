package app.shop;

/**
 * ClickHandler2 for favourite tags: toggles a sale page's favourite state on click.
 */
public abstract class FavoriteHandler extends ClickHandler2 {
}
