/*
 * Lists the kinds of screen a notification can lead to; since no values are given explicitly, each
 * constant's ordinal follows declaration order, so inserting or reordering constants changes
 * ordinal() results.
 */
package app.shop;

/**
 * Target types of push and local notification messages (NotifyMessage.TargetType).
 */
public enum NotifyTargetType {
    ShopSalePageCategory,
    MallSalePageCategory,
    NotificationCenter,
    SalePage,
    QuestionList,
    TradesOrderList,
    ShopHome,
    MallHome,
    Custom,
    LocationList,
    Coupon,
    CouponList,
    Article,
    Video,
    Album,
    TradesOrderDetail,
    Invoice,
    ECoupon,
    MyECoupon,
    ECouponList,
    HotSaleWeekly,
    HotSaleDaily,
    Search,
    ArticleList,
    VideoList,
    AlbumList
}
