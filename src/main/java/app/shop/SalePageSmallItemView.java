/*
 * Holds one small sale-page list row. createView inflates the layout and caches the picture,
 * title, price and favourite checkbox views, and bindView later fills them from a
 * PhpInfomoduleItemElement. Checkbox clicks are relayed to a listener set from outside. The
 * checked state is read from the FavoriteStore, which must be set with setFavhelper before
 * bindView runs.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.data.model.php.PhpInfomoduleItemElement;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SalePageSmallItemView extends ViewHolderBase implements View.OnClickListener
{
    private ImageView picView;

    private TextView titleView;

    private TextView priceView;

    private CheckBox favCheckBox;

    private View.OnClickListener clickListener;
    
    private FavoriteStore favHelper;

    public void setClickListener(View.OnClickListener l)
    {
        this.clickListener = l;
    }
    
    public void setFavhelper(FavoriteStore favhelper)
    {
        this.favHelper = favhelper;
    }

    @Override
    public View createView(Context app)
    {
        // Inflates the View with the new item layout
        View view = LayoutInflater.from(app).inflate(R.layout.salepage_list_small_item, null);
        this.picView = ((ImageView)AppUtils.findView(view, R.id.salepage_list_small_item_pic));
        this.titleView = ((TextView)AppUtils.findView(view, R.id.salepage_list_small_item_title));
        this.priceView = ((TextView)AppUtils
                .findView(view, R.id.salepage_list_small_item_price));
        this.favCheckBox = ((CheckBox)AppUtils
                        .findView(view, R.id.salepage_list_small_fav_chkbox));
        this.favCheckBox.setVisibility(View.VISIBLE);
        // The checkbox click comes to this holder's onClick, which only relays it to
        // clickListener.
        this.favCheckBox.setOnClickListener(this);
        
        return view;
    }

    @Override
    public void bindView(android.content.Context context, ImageLoader imageLoader, Object data,
            Object extra)
    {
        if(data instanceof PhpInfomoduleItemElement)
        {
            PhpInfomoduleItemElement sub = (PhpInfomoduleItemElement) data;
            // PicUrl is taken as protocol-relative, so "http:" is prefixed; a null PicUrl becomes
            // just "http:".
            ImageLoader.getInstance().displayImage("http:" + StringUtils.nullToEmpty(sub.PicUrl),
                    picView);
            titleView.setText(StringUtils.nullToEmpty(sub.Title));
            priceView.setText(context.getString(R.string.dollar_sign) +
                    StringUtils.formatPrice(sub.Price));
    
            // The tag carries the sale page id along with the view passed to the relayed click.
            favCheckBox.setTag(sub.SalePageId);
            // Check the box when the sale page is a favorite
            favCheckBox
                    .setChecked(this.favHelper.preferences.contains(String.valueOf(sub.SalePageId)));
        }
    }

    @Override
    public void onClick(View v)
    {
        // With no listener set, a checkbox click changes only the on-screen checked state.
        if (null != this.clickListener) 
        {
            clickListener.onClick(v);
        }
    }
}
