/*
 * Keeps the album page counter in the detail fragment in step with the pager. It writes the
 * one-based position over the adapter's count, so page index 0 of 5 shows "1/5".
 */
package app.shop;

import android.support.v4.view.ViewPager;

final class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    private InfomoduleDetailFragment fragment;

    AlbumPageChangeListener(InfomoduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.indexText.setText( (position + 1) + "/" + (fragment.albumAdapter.getCount()));
    }
}
