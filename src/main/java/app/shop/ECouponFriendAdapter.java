package app.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.data.model.ECouponGiftSenderData;
import com.torlanix.ecoupon.ECouponInviteFriendActivity;
import com.torlanix.facebook.helper.FacebookFriend;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Lists Facebook friends with a checkbox each and marks those found in giftSenders as already
 * sent.
 */
public final class ECouponFriendAdapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater;
    public HashMap<String, ECouponGiftSenderData> giftSenders;

    public List<FriendItem> friends = new ArrayList();
    public FriendFilter filter;

    public ECouponFriendAdapter(ArrayList<FacebookFriend.FriendModel> friendModels, ECouponInviteFriendActivity activity)
    {
        Iterator<FacebookFriend.FriendModel> iter = friendModels.iterator();

        while (iter.hasNext())
        {
            this.friends.add(new FriendItem(this, iter.next()));
        }

        // Creates the filter now, while friends still holds the full list, so later filtering
        // always searches every friend rather than the last result.
        getFilter();
        this.inflater = LayoutInflater.from(activity);
    }

    public final int getCount()
    {
        return this.friends.size();
    }

    public final Object getItem(int paramInt)
    {
        return friends.get(paramInt);
    }

    public final long getItemId(int paramInt)
    {
        // Ids are positions, so they change whenever a filter swaps the list.
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        FriendViewHolder localFriendViewHolder = new FriendViewHolder();
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.ecoupon_invite_friend_list_layout, null, false);
            localFriendViewHolder.image = ((ImageView)paramView.findViewById(R.id.ecoupon_invitefriend_img));
            localFriendViewHolder.name = ((TextView)paramView.findViewById(R.id.ecoupon_invitefriend_name));
            localFriendViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.ecoupon_invitefriend_checkbox));
            localFriendViewHolder.alreadySent = ((TextView)paramView.findViewById(R.id.ecoupon_invitefriend_alreadysend));
            paramView.setTag(localFriendViewHolder);
        }
        else
        {
            localFriendViewHolder = (FriendViewHolder)paramView.getTag();
        }
        ImageLoader.getInstance().displayImage(friends.get(paramInt).getImageUrl(), localFriendViewHolder.image);
        localFriendViewHolder.name.setText(this.friends.get(paramInt).getName());
        localFriendViewHolder.checkBox.setChecked(this.friends.get(paramInt).isChecked());
        // The box only shows state; without click or focus it leaves taps to the list row.
        localFriendViewHolder.checkBox.setClickable(false);
        localFriendViewHolder.checkBox.setFocusable(false);
        String friendId = this.friends.get(paramInt).getId();
        // A null giftSenders map means nobody is shown as already sent.
        boolean alreadySent = (this.giftSenders != null) && (this.giftSenders.containsKey(friendId));
        if (alreadySent)
        {
            localFriendViewHolder.alreadySent.setVisibility(View.VISIBLE);
            localFriendViewHolder.checkBox.setBackgroundResource(R.drawable.btn_cart_want_disabled);
        }
        else
        {
            localFriendViewHolder.alreadySent.setVisibility(View.GONE);
            localFriendViewHolder.checkBox.setBackgroundResource(R.drawable.btn_cart_want_sel);
        }
        return paramView;
    }

    public final Filter getFilter()
    {
        if (this.filter == null) {
            this.filter = new FriendFilter(friends);
        }
        return this.filter;
    }

    /**
     * Matches friends whose lower-cased name contains the lower-cased query.
     */
    public final class FriendFilter extends Filter
    {
        public List<FriendItem> items;
        private ECouponFriendAdapter owner;

        public FriendFilter(List<FriendItem> paramArrayList)
        {
            this.owner = ECouponFriendAdapter.this;
            // Keeps the list it was built with; publishResults replaces the adapter's list, not
            // this one, so each query starts from all friends again.
            items = paramArrayList;
        }

        protected final Filter.FilterResults performFiltering(CharSequence constraint)
        {
            Filter.FilterResults localFilterResults = new Filter.FilterResults();
            ArrayList localArrayList = new ArrayList();
            String query = constraint.toString().toLowerCase();
            for (int i = 0; i < items.size(); i++)
            {
                FriendItem friend = this.items.get(i);
                // An empty query gives indexOf 0, so every friend matches and the full list comes
                // back.
                if (friend.getName().toLowerCase().indexOf(query) < 0) {
                    continue;
                }
                localArrayList.add(friend);
            }
            localFilterResults.count = localArrayList.size();
            localFilterResults.values = localArrayList;
            return localFilterResults;
        }

        protected final void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
        {
            // Swaps in the filtered list and redraws; getView then reads positions from that list.
            owner.friends = ((List)paramFilterResults.values);
            owner.notifyDataSetChanged();
        }
    }

}
