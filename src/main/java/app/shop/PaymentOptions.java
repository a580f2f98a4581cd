/*
 * Read-only view of instalment settings; the bank list is a raw ArrayList, so its element type is
 * unchecked.
 */
package app.shop;

import java.util.ArrayList;

/** The instalment terms of a payment type. */
public interface PaymentOptions {
    int getInstallmentDef();

    ArrayList getBankList();

    boolean hasInterest();

    String getInterestDisplayName();
}
