package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

public class TradesOrderDetailFragment extends BaseFragment2
{
    /**
     * paramString needs at least three comma-separated parts, one for each slot of the format;
     * "12,34,56" fills them in order and any extra parts are ignored.
     */
    public static TradesOrderDetailFragment newInstance(String paramString)
    {
        TradesOrderDetailFragment localTradesOrderDetailFragment = new TradesOrderDetailFragment();
        String[] arrayOfString = paramString.split(",");
        Bundle localBundle = new Bundle();
        // With fewer than three parts this throws ArrayIndexOutOfBoundsException.
        localBundle.putString("com.torlanix.extra.url", String.format(GsonProvider.orderDetailUrlFormat, arrayOfString[0], arrayOfString[1], arrayOfString[2]));
        localTradesOrderDetailFragment.setArguments(localBundle);
        return localTradesOrderDetailFragment;
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.title = getString(R.string.actionbar_title_trade_detail);
        setActionBarTitle(this.title);
    }
}


/* TradesOrderDetailFragment */
