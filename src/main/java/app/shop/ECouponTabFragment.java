/*
 * Hosts two coupon tabs, the promotion list and the user's own coupons, and manages the action
 * bar, Facebook session callbacks, event-bus subscriptions and screen-view reports. Factory
 * methods store the starting tab and a home-button flag in the arguments. onCreateView builds the
 * controller, whose sessionHelper is added to the active session in onStart and removed in onStop,
 * so onCreateView has to run before onStart. While the fragment is resumed, a login event rewrites
 * the my-coupon tab title with a count, and a pick-success event switches to tab 1.
 */
package app.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.MainActivity;
import com.torlanix.event.ECouponLoginEvent;
import com.torlanix.event.pickECouponSuccessEvent;
import com.torlanix.shop.s000845.R;

public class ECouponTabFragment extends ShopTabFragment {

    private SessionStatusCallback sessionCallback = new SessionStatusCallback(this);
    
    /**
     * Shows the home button by default.
     */
    public static ECouponTabFragment newInstance(int tabIndex) {
        return newInstanceWithHomeButton(tabIndex, true);
    }
    
    public static ECouponTabFragment newInstanceWithHomeButton(int tabIndex, boolean loadHomeBtn) {
        ECouponTabFragment f = new ECouponTabFragment();
        Bundle args = new Bundle();
        args.putInt("ecoupontabFragment.tab.key", tabIndex);
        args.putBoolean("com.torlanix.extra.loadHomeBtn", loadHomeBtn);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public final void addTabs() {
        // The order of these calls fixes the tab indexes: the promotion tab is 0 and the my-coupon
        // tab is 1. setCurrentTab(1) and onTabChanged rely on that order.
        Fragment promFragment = Fragment.instantiate(getActivity(), ECouponPromotionListFragment.class.getName());
        getString(R.string.ecoupon_tab_ecoupon_promotion);
        addTab(R.string.ecoupon_tab_ecoupon_promotion, promFragment);
        Fragment myFragment = Fragment.instantiate(getActivity(), MyECouponFragment.class.getName());
        getString(R.string.ecoupon_tab_my_ecoupon);
        addTab(R.string.ecoupon_tab_my_ecoupon, myFragment);
    }
    
    private ECouponController controller;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// The controller is created here, so its sessionHelper exists for onStart,
    	// onActivityResult and onSaveInstanceState. restoreSession receives null on first
    	// creation.
    	controller = new ECouponController(this);
    	controller.sessionHelper.restoreSession(savedInstanceState);
    	
    	AppUtils.log(getArguments().getBoolean("com.torlanix.extra.loadHomeBtn") +" ");
    	// Full action-bar setup with the home button happens only when the flag is true and the
    	// host is MainActivity. Otherwise only the title is set.
    	if(getArguments().getBoolean("com.torlanix.extra.loadHomeBtn") && getActivity() instanceof MainActivity){
    		AppUtils.setupActionBar(getSherlockActivity().getSupportActionBar(), getSherlockActivity(), true, R.string.ecoupon_ecoupon_area);
    	}else{
    		AppNavigator.setActionBarTitle(getSherlockActivity(), R.string.ecoupon_ecoupon_area);
    	}

		return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();
    	
        AppEventBus eventBus = AppEventBus.getInstance();
        // Registration is undone in onPause, so the onEventMainThread handlers only receive events
        // while the fragment is resumed.
        eventBus.register(this, eventBus.defaultMethodName, false, 0);
        // The starting tab is applied once, because its key is then removed from the arguments.
        // Later resumes keep whatever tab is current.
        if (getArguments().containsKey("ecoupontabFragment.tab.key")) {
            setCurrentTab(getArguments().getInt("ecoupontabFragment.tab.key"));
            getArguments().remove("ecoupontabFragment.tab.key");
        }
        // The promotion tab's screen view is reported on every resume. Which name is sent depends
        // on AppUtils.isMallHomeShop.
        if(getCurrentTab() == 0){
            String sendKey =AppUtils.isMallHomeShop(845)?"\u5546\u57ce\u6298\u50f9\u5238\u5217\u8868\u9801" : "\u5546\u5e97\u6298\u50f9\u5238\u5217\u8868\u9801";
            AppNavigator.sendScreenViewWithDimension(sendKey);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeCallback in onStop. It depends on the controller created in
        // onCreateView.
        Session.getActiveSession().addCallback(controller.sessionHelper);
    	// The my-coupon screen view is sent only when the action bar already has tabs and tab 1 is
    	// current. Tab 0 is reported in onResume instead.
    	if(this.getSherlockActivity().getSupportActionBar().getTabCount() > 0){
    		
    		if(getCurrentTab() == 1){
    			AppNavigator.sendScreenViewWithDimension("\u6211\u7684\u6298\u50f9\u5238");
    		}
    	}
    }
    
    @Override
    public void onPause() {
        super.onPause();
        AppEventBus.getInstance().unregister(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(controller.sessionHelper);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
        
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // controller is null only before onCreateView has run. saveSession is static and writes
        // straight into outState.
        if(this.controller != null){
        	FacebookSessionHelper.saveSession(outState);        	
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
       
        // Every activity result is forwarded to the active Facebook session, with the activity
        // held by the controller's session helper.
        Session.getActiveSession().onActivityResult(controller.sessionHelper.activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
    }
    
    /**
     * A tab matches when its text contains the plain my-coupon label, so it matches whether or not
     * it already shows a count, as long as the formatted label keeps that text.
     */
    public void onEventMainThread(ECouponLoginEvent ecouponLoginEvent) {
        String ecouponNumber = ecouponLoginEvent.getEcouponNumber();

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
        for (int i=0; i<actionBar.getTabCount(); i++) {
            
            String tabText = actionBar.getTabAt(i).getText().toString();
            if (tabText.indexOf(getString(R.string.ecoupon_tab_my_ecoupon)) >= 0 ) {                
                // The coupon number is the only argument filled into the formatted label.
                actionBar.getTabAt(i).setText(String.format(getString(R.string.ecoupon_tab_my_ecoupon_with_num), ecouponNumber)); 
            }
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    	super.onCreateOptionsMenu(menu, inflater);
        // The menu item shows a custom text view, and clicks on it are sent through
        // MenuItemClickListener into onOptionsItemSelected, so tapping the text does the same as
        // selecting the item.
        inflater.inflate(R.menu.ecoupon_keyincoupon, menu);

        MenuItem item = menu.findItem(R.id.action_txt);
        View actionView = item.getActionView();
        TextView keyIncoupon = (TextView) actionView.findViewById(R.id.ecoupon_keyin);
                
        keyIncoupon.setText(getString(R.string.ecoupon_keyincoupon));
        keyIncoupon.setOnClickListener(new MenuItemClickListener(this, item));
        
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

			case R.id.action_txt:
				// Opens the dialog for typing in a coupon code.
				new KeyInCouponDialog.Builder(this.getActivity()).show();
				return true;

			default:
				return super.onOptionsItemSelected(item);
        }
	}
	
    /**
     * After a coupon is picked, the fragment switches to the my-coupon tab (index 1).
     */
    public void onEventMainThread(pickECouponSuccessEvent event) {
        AppUtils.log("pickECouponSuccessEvent");
        setCurrentTab(1);
    }

    @Override
    public final void onTabChanged(int tabIndex) {
        // Sends the same screen names as onResume for tab 0 and onStart for tab 1.
        if(tabIndex == 0){
            String sendKey =AppUtils.isMallHomeShop(845)?"\u5546\u57ce\u6298\u50f9\u5238\u5217\u8868\u9801" : "\u5546\u5e97\u6298\u50f9\u5238\u5217\u8868\u9801";
            AppNavigator.sendScreenViewWithDimension(sendKey);
        } else if (tabIndex == 1) {
            AppNavigator.sendScreenViewWithDimension("\u6211\u7684\u6298\u50f9\u5238");
        }
    }
}
