/*
 * Builds the invoice page url once in newInstance and keeps it in the arguments; onCreate only
 * sets the title.
 */
package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

/**
 * An invoice page. newInstance takes the five comma-separated parts of a notification's
 * CustomField1, which fill GsonProvider.invoiceUrlFormat in order.
 */
public final class InvoiceFragment extends WebPageFragment {

    public static InvoiceFragment newInstance(String customField) {
        // For "A,B,C,D,E" the url ends in Invoice/Detail/A?shopId=B&code=C&date=D&number=E. Fewer
        // than five parts throws ArrayIndexOutOfBoundsException, and any parts beyond five are
        // ignored.
        String[] parts = customField.split(",");
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", String.format(GsonProvider.invoiceUrlFormat, parts[0], parts[1], parts[2], parts[3], parts[4]));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.screen_invoice));
    }
}
