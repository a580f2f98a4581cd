/*
 * Confirms a referee name passed through newInstance and registers it with the server. The finish
 * button fires request type 2000 with the stored app guid, shop id 845 and the name;
 * onRequestFinished then saves the name, toasts the server message and finishes the activity on
 * API0001, shows the message in a dialog with a confirm listener on API0003, and shows it alone
 * otherwise. The reset button returns to the previous back-stack entry.
 */
package app.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.data.model.ReturnCode;
import com.torlanix.shop.s000845.R;

public final class RefereeConfirmFragment extends BaseRequestFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView; both the request and saveRefereeName use it, so the
     * view must be created before either runs.
     */
    private String refereeName;

    /**
     * Keeping the name in the arguments bundle lets it survive fragment recreation, unlike a field
     * set directly.
     */
    public static final RefereeConfirmFragment newInstance(String referee) {
        RefereeConfirmFragment instance = new RefereeConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("refereeName", referee);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.referee_confirm, container, false);
        Bundle bundle = getArguments();
        refereeName = bundle.getString("refereeName");
        ((TextView) v.findViewById(R.id.referee_name)).setText(this.refereeName);
        v.findViewById(R.id.finish_btn).setOnClickListener(this);
        v.findViewById(R.id.reset_btn).setOnClickListener(this);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppNavigator.setActionBarTitle(this.getSherlockActivity(), R.string.actionbar_title_confirm_referee);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Requests this fragment did not fire are ignored, and each handled one is removed so it
        // is handled once.
        if (!this.requestList.contains(request))
            return;

        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        this.requestList.remove(request);

        String apiShowMsg;

        switch (request.getRequestType()) {
            case 2000:
                // All three branches show the server's Message text to the user.
                ReturnCode returnCode = resultData.getParcelable("com.torlanix.extra.returnCode");
                if (returnCode.ReturnCode.equals(ApiReturnCode.API0001.toString())) {
                    saveRefereeName();
                    apiShowMsg = returnCode.Message;// register success msg
                    AppUtils.showToast(this.getActivity(), apiShowMsg);
                    getActivity().finish();
                } else if (returnCode.ReturnCode.equals(ApiReturnCode.API0003.toString())) {
                    apiShowMsg = returnCode.Message;
                    MessageDialog msgDialog = new MessageDialog(getActivity());
                    msgDialog.setMessage(apiShowMsg).setOnConfirmListener(new RefereeDialogListener(this)).show();
                } else {
                    apiShowMsg = returnCode.Message;
                    new MessageDialog(getActivity()).setMessage(apiShowMsg).show();
                }
                break;
        }
    }

    final void saveRefereeName() {
        // commit writes synchronously, storing the name under "refereeName" in the app's shared
        // preference file.
        getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).edit()
                .putString("refereeName", this.refereeName).commit();
    }

    @Override
    public final void onClick(View v) {

        if (v.getId() == R.id.finish_btn) {
            SharedPreferences prefs = getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
            // The guid is null when never stored; the request is still sent.
            String guid = prefs.getString("com.torlanix.app.guid", null);
            String name = this.refereeName;
            Request request = new Request(2000);
            request.setMemoryCacheEnabled(true);
            request.put("com.torlanix.extra.guid", guid);
            request.put("com.torlanix.extra.shopId", Integer.toString(845));
            request.put("com.torlanix.extra.name", name);
            fireRequest(request);
        } else if (v.getId() == R.id.reset_btn) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Pops immediately, so the previous fragment is back before this click returns.
            fm.popBackStackImmediate();
        }
    }

}
