/*
 * On a pager image click, rebuilds the full list of image URLs from the product page data and
 * opens the large-picture viewer at this page's position.
 */
package app.shop;

import android.view.View;

import java.util.ArrayList;

final class ImagePreviewClickListener implements View.OnClickListener {

	private ProductFragment.ImagePagerAdapter parent;
	private int position;

	ImagePreviewClickListener(final ProductFragment.ImagePagerAdapter parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		final ArrayList<String> imageUrls = new ArrayList<String>();
		for (int i = 0, n = parent.fragment.pageInfo.data.ImageList.size(); i < n; i++) {
			// The list is rebuilt on every click in ImageList order, so position indexes the same
			// image in the viewer.
			imageUrls.add("http:" + parent.fragment.pageInfo.data.ImageList.get(i).PicUrl + ".png");
		}
		AppNavigator.openLargePicture(parent.fragment, 1, imageUrls, position, null);
	}
}
