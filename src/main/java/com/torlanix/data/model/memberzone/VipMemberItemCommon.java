/*
 * Declares no fields or methods.
 */
package com.torlanix.data.model.memberzone;

public class VipMemberItemCommon {
}
