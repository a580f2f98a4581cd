/*
 * Click listener that opens VipMemberDetailFragment for one VIP member. It starts
 * ContentFragmentHolder with the content-redirect action, names the target fragment class, and
 * passes the member data inside the target-arguments bundle.
 */
package app.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.data.model.memberzone.VipMemberData;

final class VipMemberRedirectListener implements View.OnClickListener
{
	private VipMemberData	memberData;
	private HostFragment	host;

	VipMemberRedirectListener(HostFragment host, VipMemberData data) {
		this.host = host;
		this.memberData = data;
	}

	@Override
	public final void onClick(View view) {
		// The host's context is used both to build the intent and to start the activity.
		Context context = this.host.getContext();
		Intent intent = new Intent(context, ContentFragmentHolder.class);
		intent.setAction("com.torlanix.CONTENT_REDIRECT");
		intent.putExtra("com.torlanix.extra.targetName", VipMemberDetailFragment.class.getName());
		Bundle args = new Bundle();
		args.putParcelable("memberzone.cosumerecord.vipmember.data", this.memberData);
		intent.putExtra("com.torlanix.extra.targetArguments", args);
		context.startActivity(intent);
	}
}
