/*
 * Builds one promotion block. inflate adds the layout to a container through a ViewStub and keeps
 * the inflated view; bindTemplate is then called once per section code to fill the title, the ad
 * images or the text links. Every bound image and link carries its LayoutTemplateData as its tag
 * and shares the one click listener, which can read that tag. inflate must run before
 * bindTemplate, which uses the kept view.
 */
package app.shop;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This Template is composed by a Title(PM_X_Title), Images(PM_X_Ad) and TextLinks(PM_X_Text).
 */
public class HotspotTemplate {
	Context context;
	ImageLoader imageLoader= ImageLoader.getInstance();
	View.OnClickListener clickListener;
	/**
	 * Set only by inflate and null until then.
	 */
	View view;
	
	public HotspotTemplate(FragmentActivity context, TemplateClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}
	
	public View inflate(ViewGroup container) {
		ViewStub stub = new ViewStub(context);
        stub.setLayoutResource(R.layout.pm_hotspot_1_template);
        container.addView(stub, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The inflated layout takes the stub's place and its layout params in the container.
        view = stub.inflate();
        return view;
	}
	
	public void bindTemplate(String code, ArrayList<LayoutTemplateData> data) {
		// Codes must match whole and only for the letters A, B, E, F, G and H.
		// MobileHome_MallPmBTitle binds here, while MobileHome_MallPmCTitle matches no branch and
		// nothing is bound.
		if (code.matches("MobileHome_MallPm[ABEFGH]Title")) { // Title
			TextView title = (TextView) view.findViewById(R.id.pm_hotspot_1_template_title);
			title.setVisibility(View.VISIBLE);
			// Only the first item is used; an empty list throws IndexOutOfBoundsException.
			title.setText(data.get(0).Title);
		} else if (code.matches("MobileHome_MallPm[ABEFGH]Ad")) { // Images
			ViewGroup container = (ViewGroup) view.findViewById(R.id.pm_hotspot_1_template_ad_container);
			container.setVisibility(View.VISIBLE);
			int num = data.size();
			// Items map by position onto the container's existing children, so the layout needs at
			// least as many image views as there are items.
			for (int i=0; i<num; i++) {
				LayoutTemplateData adImg = data.get(i);
				ImageView adTarget = (ImageView) container.getChildAt(i);
				
				// Picture paths lack a scheme, so http: is prefixed.
				imageLoader.displayImage("http:"+adImg.PicturePath_2.FullUrl, adTarget);
				adTarget.setTag(adImg);
				adTarget.setOnClickListener(this.clickListener);
			}
		} else if (code.matches("MobileHome_MallPm[ABEFGH]Text")) { // Text Links
			ViewGroup container = (ViewGroup) view.findViewById(R.id.pm_hotspot_1_template_txt_container);
			int num = data.size();
			for (int i=0; i<num; i++) {
				LayoutTemplateData textLink = data.get(i);
				View group = container.getChildAt(i);
				group.setVisibility(View.VISIBLE);
				TextView txt = (TextView) group.findViewById(R.id.sp_template_txt_title);
				txt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.line_text1, R.drawable.icon_common_arrow, 0);
				
				// Only HighLight items get the red color; all other items keep the layout's color.
				if (textLink.DisplayDef.equals("HighLight")) {
					txt.setTextColor(context.getResources().getColor(R.color.home_text_red));
				}
				
				txt.setText(textLink.Title);
				txt.setTag(textLink);
				txt.setOnClickListener(this.clickListener);
			}
		}
	}
}
