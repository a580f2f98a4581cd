/*
 * Wrapper for one list of coupons; ECouponMemberList carries several of them.
 */
package com.torlanix.data.model;

import java.util.ArrayList;

public class ECouponCouponInfo {
    public ArrayList<ECouponCouponDetail> ECouponList;
}
