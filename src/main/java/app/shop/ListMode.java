/*
 * Only one constant exists, so s is the only code recognised.
 */
package app.shop;

/**
 * How a sale-page list is laid out. The names are the one-letter codes the server sends
 * (template target properties, shop category list modes).
 */
public enum ListMode {
    s
}
