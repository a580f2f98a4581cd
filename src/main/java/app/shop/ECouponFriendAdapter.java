/*
 * Backs a checkable list of Facebook friends for coupon invites. Each FriendModel is wrapped in a
 * FriendItem, and each row shows its picture, name, check state and whether a gift was already
 * sent. FriendFilter narrows the list by name. The filter is created in the constructor around the
 * initial list, so it always searches the full set, while publishResults swaps the adapter's
 * friends for the matches. A row is marked as already sent when giftSenders holds that friend's
 * id.
 */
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

public final class ECouponFriendAdapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater;
    /**
     * Keyed by friend id. When null, no row is marked as already sent.
     */
    public HashMap<String, ECouponGiftSenderData> giftSenders;

    /**
     * The rows currently shown. After each filter run this is replaced by the matching subset,
     * while the filter keeps its own reference to the full list.
     */
    public List<FriendItem> friends = new ArrayList();
    public FriendFilter filter;

    public ECouponFriendAdapter(ArrayList<FacebookFriend.FriendModel> friendModels, ECouponInviteFriendActivity activity)
    {
        Iterator<FacebookFriend.FriendModel> iter = friendModels.iterator();

        while (iter.hasNext())
        {
            this.friends.add(new FriendItem(this, iter.next()));
        }

        // Creating the filter here binds it to the complete list before any filter result replaces
        // friends.
        getFilter();
        this.inflater = LayoutInflater.from(activity);
    }

    public final int getCount()
    {
        return this.friends.size();
    }

    public final Object getItem(int position)
    {
        return friends.get(position);
    }

    public final long getItemId(int position)
    {
        // Ids are positions, so once a filter result is published the same id can refer to a
        // different friend.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FriendViewHolder holder = new FriendViewHolder();
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.ecoupon_invite_friend_list_layout, null, false);
            holder.image = ((ImageView)convertView.findViewById(R.id.ecoupon_invitefriend_img));
            holder.name = ((TextView)convertView.findViewById(R.id.ecoupon_invitefriend_name));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.ecoupon_invitefriend_checkbox));
            holder.alreadySent = ((TextView)convertView.findViewById(R.id.ecoupon_invitefriend_alreadysend));
            convertView.setTag(holder);
        }
        else
        {
            holder = (FriendViewHolder)convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(friends.get(position).getImageUrl(), holder.image);
        holder.name.setText(this.friends.get(position).getName());
        holder.checkBox.setChecked(this.friends.get(position).isChecked());
        // The checkbox only mirrors the FriendItem's state. Making it neither clickable nor
        // focusable lets taps reach the list row instead of toggling the box directly.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);
        String friendId = this.friends.get(position).getId();
        // A null giftSenders map counts as no gift sent, so the row gets the enabled style below.
        boolean alreadySent = (this.giftSenders != null) && (this.giftSenders.containsKey(friendId));
        if (alreadySent)
        {
            holder.alreadySent.setVisibility(View.VISIBLE);
            holder.checkBox.setBackgroundResource(R.drawable.btn_cart_want_disabled);
        }
        else
        {
            holder.alreadySent.setVisibility(View.GONE);
            holder.checkBox.setBackgroundResource(R.drawable.btn_cart_want_sel);
        }
        return convertView;
    }

    public final Filter getFilter()
    {
        if (this.filter == null) {
            this.filter = new FriendFilter(friends);
        }
        return this.filter;
    }

    public final class FriendFilter extends Filter
    {
        public List<FriendItem> items;
        private ECouponFriendAdapter owner;

        public FriendFilter(List<FriendItem> allFriends)
        {
            this.owner = ECouponFriendAdapter.this;
            items = allFriends;
        }

        protected final Filter.FilterResults performFiltering(CharSequence constraint)
        {
            Filter.FilterResults results = new Filter.FilterResults();
            ArrayList matches = new ArrayList();
            // Matching is a case-insensitive substring test on the name. A query of "an" keeps
            // names containing "An", "AN" or "an" anywhere, and an empty query keeps every friend
            // because indexOf of an empty string returns 0.
            String query = constraint.toString().toLowerCase();
            for (int i = 0; i < items.size(); i++)
            {
                FriendItem friend = this.items.get(i);
                if (friend.getName().toLowerCase().indexOf(query) < 0) {
                    continue;
                }
                matches.add(friend);
            }
            results.count = matches.size();
            results.values = matches;
            return results;
        }

        protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
        {
            // This replaces the adapter's list rather than editing it, so the filter's full list
            // stays intact for the next query.
            owner.friends = ((List)results.values);
            owner.notifyDataSetChanged();
        }
    }

}
