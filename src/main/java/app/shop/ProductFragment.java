/*
 * Shows a sale page either straight from its arguments or, when none is there, after a fetch
 * started in onResume whose answer arrives in onRequestFinished; both paths end in bind, which
 * fills the inflated view. pageInfo is shared with the pager adapter, which reads the image list
 * from it, and the favourite box's tag carries a SalePageShort built from the stored favourites.
 */
package app.shop;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.data.model.SalePageData;
import com.torlanix.data.model.SalePageShort;
import com.torlanix.shop.s000845.R;

/**
 * One sale page: its pictures (a tap opens them full screen), title, price and favourite box. The
 * page comes in the arguments ("com.torlanix.product.extra.salePageData") or is fetched by its id
 * ("com.torlanix.product.extra.salePageId", request 500).
 */
public final class ProductFragment extends BaseRequestFragment {

    interface FavoriteBehavior {
        void onFavoriteClick(View view);
    }

    static final class PageInfo {
        SalePageData data;
    }

    /**
     * Kept in a holder that the adapter reaches through the fragment, so after a fetch replaces
     * data the adapter reads the new page.
     */
    final PageInfo pageInfo = new PageInfo();
    FavoriteBehavior favoriteBehavior;
    private FavoriteStore favoriteStore;
    private View view;

    public static ProductFragment newInstance(Bundle args) {
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        favoriteStore = new FavoriteStore(getActivity());
        // Null when the caller passed only an id; then onCreateView skips bind and onResume
        // fetches. Arguments must be set, as newInstance does, or this line throws
        // NullPointerException.
        pageInfo.data = getArguments().getParcelable("com.torlanix.product.extra.salePageData");
        // The handler is created once here and captured by the anonymous behaviour, so every
        // favourite click through favoriteBehavior goes to the same instance.
        final SalePageFavoriteTagHandler favoriteHandler = new SalePageFavoriteTagHandler(this);
        favoriteBehavior = new FavoriteBehavior() {
            @Override
            public void onFavoriteClick(View view) {
                favoriteHandler.toggleFavorite(view);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_product, container, false);
        // The listener is attached before any data exists; the box's tag is set only later, in
        // bind.
        view.findViewById(R.id.screen_product_favorite).setOnClickListener(new FavoriteClickListener(this));
        // With data from the arguments the view is filled at once; otherwise it stays empty until
        // request 500 returns.
        if (pageInfo.data != null) {
            bind();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume; once a fetch has filled data, resuming no longer sends a
        // request.
        if (pageInfo.data == null) {
            Request request = new Request(500);
            // getInt returns 0 when the id argument is absent, and the id travels as a string.
            request.put("com.torlanix.extra.salePageId", String.valueOf(getArguments().getInt("com.torlanix.product.extra.salePageId")));
            fireRequest(request);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // remove returns false for requests this fragment does not track, so those results, and a
        // second result for one already handled, are ignored.
        if (!requestList.remove(request)) {
            return;
        }
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        // Every tracked result is passed to the favourite store before the type check, whatever
        // its type.
        favoriteStore.handleFavoriteResult(request, data);
        // Only the page fetch fills the view; other request types stop here after the spinner is
        // hidden.
        if (request.getRequestType() == 500) {
            // If the bundle lacks the page, data becomes null and bind throws
            // NullPointerException.
            pageInfo.data = data.getParcelable("com.torlanix.product.extra.salePageData");
            bind();
        }
    }

    /**
     * Needs view from onCreateView and a non-null data; it sets a new pager adapter each time, so
     * a second call rebuilds the pictures.
     */
    private void bind() {
        SalePageData data = pageInfo.data;
        ((ViewPager) view.findViewById(R.id.screen_product_pictures)).setAdapter(new ImagePagerAdapter(this));
        ((TextView) view.findViewById(R.id.screen_product_title)).setText(data.Title);
        ((TextView) view.findViewById(R.id.screen_product_price)).setText(AppNavigator.createPriceSpannable(data.Price));
        SalePageShort favorite = new SalePageShort();
        favorite.SalePageId = data.Id;
        // The favourite state is whether the store's preferences hold the page id as a key, e.g.
        // page 12 is a favourite when key "12" exists.
        favorite.IsFav = favoriteStore.preferences.contains(String.valueOf(data.Id));
        CheckBox favoriteBox = (CheckBox) view.findViewById(R.id.screen_product_favorite);
        favoriteBox.setTag(favorite);
        // Tag and checked state are set together so the box shows the stored favourite state of
        // this page.
        favoriteBox.setChecked(favorite.IsFav);
    }

    /**
     * One ImageView per entry of the page's image list, created on demand and removed when the
     * pager drops it; the items are the views themselves, hence the identity check in
     * isViewFromObject.
     */
    static final class ImagePagerAdapter extends PagerAdapter {

        final ProductFragment fragment;

        ImagePagerAdapter(ProductFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // Read from the fragment on each call, so data must be set before the adapter is
            // attached.
            return fragment.pageInfo.data.ImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // The stored PicUrl gets the http: scheme in front and .png behind, so it must carry
            // neither itself.
            ImageLoader.getInstance().displayImage("http:" + fragment.pageInfo.data.ImageList.get(position).PicUrl + ".png", image);
            // position is passed on so the preview knows which picture was tapped.
            image.setOnClickListener(new ImagePreviewClickListener(this, position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
