/*
 * Click listener that opens VideoPlayerActivity for the detail fragment's current video.
 */
package app.shop;

import android.content.Intent;
import android.view.View;

final class VideoClickListener implements View.OnClickListener {

	private InfomoduleDetailFragment fragment;
	
	VideoClickListener(InfomoduleDetailFragment fragment)
    {
	    this.fragment = fragment;
    }
	
    @Override
    public final void onClick(View v) {
        
        Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
        // videoName is read at click time, so the latest value set on the fragment is sent.
        intent.putExtra("videoName", fragment.videoName);
        fragment.startActivity(intent);
    }
}
