/*
 * Pairs each one-letter order code, held as the constant's name, with the API order name kept in
 * apiOrderBy; the constant c pairs with Curator.
 */
package app.shop;

/**
 * Sale-page list order, by the one-letter code the server sends in template target properties,
 * with the order name the list APIs take (AppUtils.toApiOrderBy).
 */
public enum OrderByType {
    /** The shop's own order. */
    c(ApiOrderBy.Curator);

    final ApiOrderBy apiOrderBy;

    OrderByType(ApiOrderBy apiOrderBy) {
        this.apiOrderBy = apiOrderBy;
    }

    /** Order names of the sale-page list APIs. */
    public enum ApiOrderBy {
        Curator
    }
}
