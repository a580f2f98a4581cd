/*
 * Fifteen plain constants with no fields or methods; their declaration order fixes each ordinal.
 */
package app.shop;

/**
 * Target types of home layout templates. Article, Video and Album are also the info module kinds,
 * written in lower case in links and arguments.
 */
public enum InfomoduleType {
    SalePage,
    SalePageCategory,
    ShopSalePageCategory,
    Shop,
    Custom,
    LocationList,
    Coupon,
    Article,
    Video,
    Album,
    ECoupon,
    ECouponList,
    Search,
    HotSaleWeekly,
    HotSaleDaily
}
