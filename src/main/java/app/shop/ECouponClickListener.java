/*
 * Opens the detail page for the coupon stored as the clicked view's tag, in the activity of the
 * holder's fragment. A coupon whose TypeDef is "mix" in any letter case opens with its id, its
 * discount price and false, sliding right to left. Any other coupon opens with its id and true,
 * sliding left to right. Both pages are added to the back stack.
 */
package app.shop;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.shop.AnimationTransitions.TransitionType;

import com.torlanix.data.model.ECouponCouponDetail;

final class ECouponClickListener implements View.OnClickListener {
	
    private ECouponListHolder owner;
    
	ECouponClickListener(ECouponListHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
        // The tag must be an ECouponCouponDetail with a non-null TypeDef, otherwise the cast or
        // toLowerCase throws.
        ECouponCouponDetail ecouponCouponDetail = (ECouponCouponDetail)view
                .getTag();
        if (ecouponCouponDetail.TypeDef.toLowerCase().equals("mix")) {
            FragmentActivity activity = owner.fragment.getActivity();
            FragmentPageInfo fragmentPageInfo = new FragmentPageInfo(owner.fragment.getActivity()); 
            fragmentPageInfo.fragment = ECouponDetailFragment
                    .newInstance(ecouponCouponDetail.ECouponId, ecouponCouponDetail.DiscountPrice, false);
            // The object that setTransition returns is what gets shown, so its return value
            // replaces the local reference.
            fragmentPageInfo = fragmentPageInfo.setTransition(TransitionType.FromRightToLeft);
            fragmentPageInfo.addToBackStack = true;
            AppUtils.showPage(activity, fragmentPageInfo);
        }
        else {
            ECouponDetailFragment fragment = ECouponDetailFragment
                .newInstance(ecouponCouponDetail.ECouponId, true);
            FragmentActivity activity = owner.fragment.getActivity();
            FragmentPageInfo fragmentPageInfo = new FragmentPageInfo(owner.fragment.getActivity());
            fragmentPageInfo.addToBackStack = true;
            fragmentPageInfo = fragmentPageInfo.setTransition(TransitionType.FromLeftToRight);
            fragmentPageInfo.fragment = fragment;
            AppUtils.showPage(activity, fragmentPageInfo);
        }
	}
}
