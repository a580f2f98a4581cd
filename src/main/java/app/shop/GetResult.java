/*
 * Only three outcomes exist: all, some or none of the picks succeeded.
 */
package app.shop;

/**
 * Outcome of claiming the picked gift coupons.
 */
enum GetResult {
    allSuccess, partSuccess, Fail
}
