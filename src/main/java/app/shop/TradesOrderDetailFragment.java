package app.shop;

import android.os.Bundle;

import com.torlanix.shop.s000845.R;

public class TradesOrderDetailFragment extends WebPageFragment
{
    /**
     * orderInfo needs at least three comma-separated parts, one for each slot of the format;
     * "12,34,56" fills them in order and any extra parts are ignored.
     */
    public static TradesOrderDetailFragment newInstance(String orderInfo)
    {
        TradesOrderDetailFragment fragment = new TradesOrderDetailFragment();
        String[] parts = orderInfo.split(",");
        Bundle args = new Bundle();
        // With fewer than three parts this throws ArrayIndexOutOfBoundsException.
        args.putString("com.torlanix.extra.url", String.format(GsonProvider.orderDetailUrlFormat, parts[0], parts[1], parts[2]));
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.title = getString(R.string.actionbar_title_trade_detail);
        setActionBarTitle(this.title);
    }
}
