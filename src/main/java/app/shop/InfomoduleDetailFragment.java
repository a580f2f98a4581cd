/*
 * Shows the detail page of one info module item, which is an article, album or video chosen by the
 * type string in the fragment arguments. onCreateView shows or hides the media views for that
 * type, and onResume sends a detail request for the item id. onRequestFinished then fills the
 * title, date, body, album pages, video thumbnail, related products and open-app button from the
 * parsed result. The fragment is retained, so the adapters and the album page index survive view
 * recreation and are reused. Sharing runs through the context menu and the Facebook lifecycle
 * helper, which needs every lifecycle call and activity result forwarded to it.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.widget.FacebookDialog;
import com.foxykeep.datadroid.requestmanager.Request;
import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.php.PhpInfomoduleItem;
import com.torlanix.data.model.php.PhpInfomoduleItemElement;
import com.torlanix.shop.s000845.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InfomoduleDetailFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, RequestDispatcher, AlbumPagerAdapter.OnPhotoClickListener {

    /**
     * Index 0 is white and index 1 is black. The theme value picks the background from this array
     * and the opposite entry for text, so theme 0 gives black text on white.
     */
    private static final int[] themeColors = { 0xFFFFFFFF, 0xFF000000 };

    private Activity activity;
    private String infomoduleType;
    private WebView contentWebView;
    private Button downloadButton;
    /**
     * Null until the detail request returns, and share actions refuse to run while it is null.
     */
    private PhpInfomoduleItem item;
    private String itemTitle;
    private TextView postDateText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView introductionText;
    /**
     * Theme index taken from the detail, used directly and as 1 - theme to index themeColors.
     */
    private int theme;
    private TextView relatedProductsText;
    private YoutubeHelper youtubeHelper = new YoutubeHelper();
    private TextView downloadHintText;
    private ImageView mainPicImage;
    private GridView productGrid;
    private ViewGroup childContainer;
    private ViewPager albumPager;
    private ViewGroup relativeLayout;
    private LinearLayout albumBackground;
    /**
     * Package visible so AlbumPageChangeListener can rewrite the page counter.
     */
    TextView indexText;
    /**
     * Album page to show after a detail load, taken from the large picture screen's result.
     */
    private int currentPageIndex;
    
    private FacebookLifecycle facebookSession;
    
    /**
     * If this is non-empty when the detail loads, the thumbnail is loaded straight away; otherwise
     * it is filled from the detail's clip link.
     */
    String videoName;
    /**
     * Package visible so AlbumPageChangeListener can read the page count.
     */
    AlbumPagerAdapter albumAdapter;
    
    private ItemListAdapter<PhpInfomoduleItemElement> productAdapter;
    private int detailId;

    /**
     * The arguments carry the type and item id, and onCreate reads them back under the same keys,
     * with the id defaulting to 0.
     */
    public static InfomoduleDetailFragment newInstance(String type, int detailId) {
        InfomoduleDetailFragment f = new InfomoduleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("infomoduleType", type);
        bundle.putInt("infomoduleDetailId", detailId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The helper must see onCreate with the saved state before resume, pause and activity
        // results are forwarded to it.
        facebookSession = new FacebookLifecycle(getActivity());
        facebookSession.lifecycleHelper.onCreate(savedInstanceState);
                 
        infomoduleType = getArguments().getString("infomoduleType");
        detailId = getArguments().getInt("infomoduleDetailId", 0);
        videoName = getArguments().getString("videoName");
        // Retaining the instance keeps albumAdapter, productAdapter and currentPageIndex across
        // configuration changes, and onCreateView reuses the adapters when they are non-null.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.infomodule_list_item_detail,
                container, false);

        albumBackground = (LinearLayout) AppUtils.findView(v, R.id.infomodule_album_background);
        mainPicImage = (ImageView) AppUtils.findView(v, R.id.infomodule_article_detail_main_pic_img);
        indexText = (TextView) AppUtils.findView(v, R.id.infomodule_txt_index);
        postDateText = (TextView) AppUtils.findView(v,
                R.id.infomodule_detail_post_date_tv);

        titleText = (TextView) AppUtils.findView(v, R.id.infomodule_detail_title_tv);

        subtitleText = (TextView) AppUtils.findView(v,
                R.id.infomodule_detail_subtitle_tv);
        introductionText = (TextView) AppUtils.findView(v,
                R.id.infomodule_detail_introduction_tv);
        relatedProductsText = (TextView) AppUtils.findView(v,
                R.id.infomodule_detail_related_products);
        contentWebView = (WebView) AppUtils.findView(v,
                R.id.infomodule_detail_content_webview);
        downloadHintText = (TextView) AppUtils.findView(v,
                R.id.infomodule_detail_download_or_open_app_tv);
        downloadButton = (Button) AppUtils.findView(v,
                R.id.infomodule_detail_download_or_open_app_btn);
        productGrid = (GridView) AppUtils.findView(v,
                R.id.infomodule_detail_inc_products);
        albumPager = (ViewPager) AppUtils.findView(v, R.id.infomodule_detail_album_viewpager);
        childContainer = (ViewGroup) AppUtils.findView(v, R.id.infomodule_detail_child_container);
        relativeLayout = (ViewGroup) AppUtils.findView(v, R.id.infomodule_relativelayout);
        
        
        // Type names are matched case-insensitively against the argument, so "article", "Article"
        // and "ARTICLE" all select this branch.
        if (InfomoduleType.Article.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            mainPicImage.setVisibility(View.VISIBLE);        
        } else {
            mainPicImage.setVisibility(View.GONE);
        }

        if (InfomoduleType.Album.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            albumPager.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);

            // Album mode sets the media container to full width and 300 dp high, converted to
            // pixels for the screen density; for example, at density 3 this gives 900 px.
            relativeLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            relativeLayout.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 300, getResources()
                            .getDisplayMetrics());
            
            if (albumAdapter == null) {
                albumAdapter = new AlbumPagerAdapter(activity, this);
            }

            albumPager.setAdapter(albumAdapter);
            albumPager.setOnPageChangeListener(new AlbumPageChangeListener(this));
            // A retained adapter may already hold photos from an earlier view, and then the
            // counter starts at the first page at once instead of waiting for the detail.
            if (albumAdapter.getCount() != 0) {
                indexText.setText( "1" + "/" + (albumAdapter.getCount()));
            }
        } else {
            albumPager.setVisibility(View.GONE);
            indexText.setVisibility(View.GONE);
        }
        
        
        if (InfomoduleType.Video.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            childContainer.setVisibility(View.VISIBLE);
        } else {
            childContainer.setVisibility(View.GONE);
        }

        downloadButton.setOnClickListener(this);

        if (productAdapter == null) {
            productAdapter = new ItemListAdapter<PhpInfomoduleItemElement>(
                    new ProductItemRenderer(InfomoduleDetailFragment.this),
                    activity, SalePageSmallItemView.class);
        }

        productGrid.setOnItemClickListener(this);
        productGrid.setAdapter(productAdapter);

        return v;
    }
    
    /**
     * Colors exactly the first six views passed, so callers must pass at least six. The text gets
     * the color opposite the background: with theme 1 it gets themeColors[0], white, over black.
     */
    private static void applyThemeColors(int theme, TextView... textViews) {
        for (int i = 0; i < 6; i++) {
            textViews[i].setTextColor(themeColors[1 - theme]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs before the detail arrives, so the title is empty unless a retained itemTitle
        // exists. onRequestFinished calls it again with the loaded title.
        setupActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends one analytics screen view per type, and an unknown type sends none.
        if (InfomoduleType.Article.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            AppNavigator.sendScreenViewWithDimension("文章模組內容頁");                
        } else if (InfomoduleType.Album.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            AppNavigator.sendScreenViewWithDimension("相簿模組內容頁");
        } else if (InfomoduleType.Video.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            AppNavigator.sendScreenViewWithDimension("影片模組內容頁");
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResume() {
        super.onResume();
        
        // Locks the activity to portrait on every resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                
        checkBoxClickHandler = new CheckBoxClickHandler(this);
        facebookSession.lifecycleHelper.onResume();

        // The detail is requested again on every resume, using request type 1602, which is the
        // case onRequestFinished handles. Only the endpoint differs by type, and an unknown type
        // sends no request.
        if (InfomoduleType.Article.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            Request request = AppNavigator.createSocialUpdateRequest(
                    1602, 
                    "infoModuleDetailArticleId", 
                    detailId, 
                    "infoModuleDetailUrl", 
                    "https://api2.store.example/o2o/api/article/detail/");
            fireRequest(request);
        } else if (InfomoduleType.Album.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            Request request = AppNavigator.createSocialUpdateRequest(
                    1602, 
                    "infoModuleDetailArticleId", 
                    detailId, 
                    "infoModuleDetailUrl", 
                    "https://api2.store.example/o2o/api/album/detail/");
            fireRequest(request);
        } else if (InfomoduleType.Video.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
            Request request = AppNavigator.createSocialUpdateRequest(
                    1602, 
                    "infoModuleDetailArticleId", 
                    detailId, 
                    "infoModuleDetailUrl", 
                    "https://api2.store.example/o2o/api/video/detail/");
            fireRequest(request);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Uses the platform inflater because the context menu is a framework menu, unlike the
        // Sherlock options menu.
        android.view.MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.salepage_share_type, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_share, menu);

        MenuItem shareItem = menu.findItem(R.id.action_share);

        // Registers the share action's view for the context menu built in onCreateContextMenu,
        // whose selections arrive in onContextItemSelected.
        registerForContextMenu(shareItem.getActionView());
        shareItem.getActionView().setOnClickListener(new ShareClickListener(this));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // Context menu selections are offered to every fragment in turn. Returning false when
        // hidden leaves the item for the visible fragment; before the detail arrives there is
        // nothing to share.
        if (!getUserVisibleHint() || this.item == null) {
            return false;
        }
        switch (item.getItemId()) {
        case R.id.share_sms:
            // The message arguments are the shop name (prefixed when isMallHomeShop holds), the
            // item title, and a referral link built from the type and the item id, so an article
            // with id 12 gets a link ending in article/12.
            DialogUtils.sendSms(
                    getActivity(),
                    R.string.infomodule_share_email_sms_content,
                    new Object[] { AppUtils.isMallHomeShop(845) ? getString(R.string.prefix_91mai) + getString(R.string.app_name) : getString(R.string.app_name),
                            this.item.title,
                            String.format("http://tw.store.example/ref/845/%s/%d", infomoduleType, this.item.id) });
            return true;
        case R.id.share_mail:
            DialogUtils.sendEmail(
                    getActivity(),
                    R.string.infomodule_share_email_subject,
                    new Object[] { titleText.getText() },
                    R.string.infomodule_share_email_sms_content,
                    new Object[] { AppUtils.isMallHomeShop(845) ? getString(R.string.prefix_91mai) + getString(R.string.app_name) : getString(R.string.app_name),
                            this.item.title,
                            String.format("http://tw.store.example/ref/845/%s/%d", infomoduleType, this.item.id) },
                            getString(R.string.share_choose_e_mail_app));
            return true;
        case R.id.share_line:
            Activity activity = getActivity();
            // Formats the share text into a URI and opens it with a view intent, so the system
            // picks the app that handles it.
            Uri uri = Uri.parse(activity.getString(R.string.infomodule_share_email_sms_line_content,
                    AppUtils.isMallHomeShop(845) ? getString(R.string.prefix_91mai) + getString(R.string.app_name) : getString(R.string.app_name),
                    this.item.title,
                    String.format("http://tw.store.example/ref/845/%s/%d", infomoduleType, this.item.id)));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        case R.id.share_fb:
            FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(getActivity())
                    .setLink(String.format("http://tw.store.example/ref/845/%s/%d", infomoduleType, this.item.id))
                    .setName(StringUtils.nullToEmpty("[ " + getString(R.string.app_name) + " ] － " + this.item.title))
                    .setDescription(this.item.subtitle);
            
            // The preview picture depends on the type: the article cover, the first album photo,
            // or a YouTube still built from the video id in the clip link.
            if (StringUtils.equalsIgnoreCase(InfomoduleType.Article.name().toLowerCase(), infomoduleType)) {
                if (!StringUtils.isNullOrEmpty(this.item.uuid)) {
                    shareDialogBuilder.setPicture(this.item.uuid);
                }
            } else if (StringUtils.equalsIgnoreCase(InfomoduleType.Album.name().toLowerCase(), infomoduleType)) {
                shareDialogBuilder.setPicture(this.item.gallery.get(0));
            } else if (StringUtils.equalsIgnoreCase(InfomoduleType.Video.name().toLowerCase(), infomoduleType)) {
                if (!StringUtils.isNullOrEmpty(this.item.cliplink)) {
                    shareDialogBuilder.setPicture(String.format("http://img.youtube.com/vi/%s/0.jpg", 
                            youtubeHelper.extractVideoId(this.item.cliplink)));
                }
            }
            // Tracking the pending call routes the dialog result through onActivityResult to
            // statusCallback.
            facebookSession.lifecycleHelper.trackPendingDialogCall(shareDialogBuilder.build().present());
            
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Loads the YouTube still for the clip link's video id into the thumbnail, shows the play icon
     * over it, and sends taps on the thumbnail to VideoClickListener.
     */
    private void loadVideoThumbnail(PhpInfomoduleItem detail) {
        final ImageView thumbnail = (ImageView) childContainer.findViewById(R.id.infomodule_detail_child_frame_img);
        thumbnail.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage(
                String.format("http://img.youtube.com/vi/%s/0.jpg", 
                        youtubeHelper.extractVideoId(detail.cliplink)), thumbnail, 
                        new ThumbnailLoadListener(this));

        ((ImageView) childContainer.findViewById(R.id.infomodule_detail_playimg))
                .setVisibility(View.VISIBLE);

        thumbnail.setOnClickListener(new VideoClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so Facebook dialog results reach statusCallback, whatever the request
        // code.
        facebookSession.lifecycleHelper.onActivityResult(requestCode, resultCode, data, facebookSession.statusCallback);
        
        // Request code 1 is the one onPhotoClick passes when it opens the large picture view. On
        // success, the returned page index (default 0) moves the pager and is kept for the next
        // detail load.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                currentPageIndex = data.getIntExtra("resultExtraPageIndex", 0);
                albumPager.setCurrentItem(currentPageIndex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookSession.lifecycleHelper.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();               
        
        // Because the fragment is retained, the old layout's WebView is destroyed and its
        // reference dropped here, and onCreateView looks up a fresh one.
        if (contentWebView != null) {
            contentWebView.removeAllViews();
            contentWebView.destroy();
        }
        
        contentWebView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facebookSession.lifecycleHelper != null) {
            facebookSession.lifecycleHelper.onDestroy();
        }
    }

    private void setupActionBar() {
        AppUtils.setupActionBar(getSherlockActivity().getSupportActionBar(),
                activity, false, StringUtils.isNullOrEmpty(itemTitle) ? "" : itemTitle);
    }

    @Override
    public void onRequestFinished(Request request, Bundle responseData) {
        // Turns the progress indicator off for any finished request, before the check below
        // filters out requests this fragment did not issue.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        super.onRequestFinished(request, responseData);
        // Once a tracked request is removed, a repeated delivery of that request returns here
        // without redrawing anything.
        if (!requests.contains(request)) {
            return;
        }

        requests.remove(request);

        switch (request.getRequestType()) {
        case 1602:
            PhpInfomoduleItem detail = (PhpInfomoduleItem) responseData.getParcelable("com.torlanix.extra.php.infomodule.detail");
            // 若查無資料則提示過期訊息並回到首頁。
            if (detail == null) {
                AppUtils.showToast(activity,getString(R.string.infomodule_detail_outdateMessage));
                Context context = getActivity();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
            item = detail;

            // Mall home shops keep the shop title in this line, while other shops overwrite it
            // with the published date and an update suffix.
            postDateText.setText(item.shop.title);
            titleText.setText(StringUtils.nullToEmpty(detail.title));
            if (!AppUtils.isMallHomeShop(845)) {
                postDateText.setText(StringUtils.nullToEmpty(detail.published_date) + getString(R.string.infomodule_update));
            }

            if (InfomoduleType.Article.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
                ImageLoader.getInstance().displayImage(detail.uuid, mainPicImage);
            }
            // Photos are copied in only when the adapter is empty, so a resume that reloads the
            // detail keeps the current pages. The counter and pager then jump to currentPageIndex;
            // for example, index 2 of 5 shows "3/5".
            if (InfomoduleType.Album.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
                if (albumAdapter != null) {
                    if (albumAdapter.getCount() == 0) {
                        albumAdapter.urls.clear();
                        albumAdapter.urls.addAll(detail.gallery);
                        albumAdapter.notifyDataSetChanged();
                        indexText.setText(currentPageIndex + 1 + "/" + (albumAdapter.getCount()));
                        albumPager.setCurrentItem(currentPageIndex);
                    }
                }                
                introductionText.setText(item.introduction);
                introductionText.setVisibility(View.VISIBLE);           
                contentWebView.setVisibility(View.GONE);
             
            } else {
                // Types other than album render the introduction as HTML in the WebView, with
                // JavaScript on and zoom off, and link handling goes to UrlOverrideWebViewClient.
                introductionText.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);
                WebSettings webSettings = contentWebView.getSettings();
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);
                webSettings.setJavaScriptEnabled(true);

                contentWebView.loadDataWithBaseURL(null,
                        StringUtils.nullToEmpty(detail.introduction), "text/html",
                        "UTF-8", null);

                contentWebView.setWebViewClient(new UrlOverrideWebViewClient(
                        this));
            }
            
            // With no preset videoName, the id is taken from the clip link. If that yields
            // nothing, the frame image is shown with no thumbnail loaded into it.
            if (InfomoduleType.Video.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
                if (!StringUtils.isNullOrEmpty(videoName)) {
                    loadVideoThumbnail(detail);
                } else {
                    videoName = YoutubeHelper.extractVideoId(detail.cliplink);
                    if (StringUtils.isNullOrEmpty(videoName)) {
                        ((ImageView)childContainer.findViewById(R.id.infomodule_detail_child_frame_img)).setVisibility(View.VISIBLE);
                    } else {
                        loadVideoThumbnail(detail);
                    }                   
                }
                
            }

            // A missing or empty product list hides both the heading and the grid.
            if (detail.items != null && detail.items.size() > 0) {
                productAdapter.setItems(detail.items);
            } else {
                relatedProductsText.setVisibility(View.GONE);
                productGrid.setVisibility(View.GONE);
            }

            itemTitle = detail.title;
            setupActionBar();
            
            // theme must be 0 or 1 because it indexes the two-entry themeColors array, both here
            // and as 1 - theme.
            theme = detail.theme;
            albumBackground.setBackgroundColor(themeColors[theme]);
            applyThemeColors(theme, postDateText, downloadHintText, subtitleText, titleText, introductionText, indexText);
           
            
            // The media view is made focusable only long enough to take focus, then made
            // unfocusable again so it takes no focus later.
            if (InfomoduleType.Video.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {  
                childContainer.setFocusable(true);
                childContainer.requestFocus();
                childContainer.setFocusable(false);
            } else if (InfomoduleType.Album.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
                albumPager.setFocusable(true);            
                albumPager.requestFocus();
                albumPager.setFocusable(false);
            } else if (InfomoduleType.Article.name().toLowerCase().equalsIgnoreCase(infomoduleType)) {
                mainPicImage.setFocusable(true);
                mainPicImage.requestFocus();
                mainPicImage.setFocusable(false);                
            }            

            // The open-app block appears only for mall home shops with a nonzero shop id. If that
            // shop's app is installed, the button is relabeled to open it and gets a frame that
            // matches the theme; otherwise it keeps its label on a plain rounded background.
            if (AppUtils.isMallHomeShop(845) && item.shop.id != 0) {
                downloadHintText.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadHintText.setText(getString(
                        R.string.infomodule_detail_download_or_open_hint,
                        item.shop.title));

                if (AppUtils.isAppInstalled(AppUtils.getAppPackage(item.shop.id))) {
                    boolean isFontColorBlack = false;
                    if (theme == 1) {
                        isFontColorBlack = true;
                    }
                    if (isFontColorBlack) {
                        downloadButton.setBackgroundResource(
                                R.drawable.btn_color_full_rounded_blackframe);
                    } else {
                        downloadButton.setBackgroundResource(
                                R.drawable.btn_color_full_rounded_frame);
                    }

                    downloadButton.setTextColor(0xFFFF2750);
                    downloadButton.setText(
                            getString(R.string.btn_label_openapp));
                    
                } else {
                    downloadButton.setBackgroundResource(
                            R.drawable.btn_color_full_rounded);
                }
            } else {
                downloadHintText.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }

            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.infomodule_detail_download_or_open_app_btn:
            // Opens the shop app when its package has a launch intent, and otherwise opens the
            // store listing for that package through a market URI.
            String packageName = AppUtils.getAppPackage(item.shop.id);
            Intent returnIntent = TorlaNixApp.getLaunchIntent(packageName);
            if (returnIntent != null) {
                startActivity(returnIntent);
            } else {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(marketIntent);
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the related product grid open a product tab, in the Mall or Shop
        // category depending on isMallHomeShop, and a null adapter item is ignored.
        if (parent instanceof GridView) {
            PhpInfomoduleItemElement item = productAdapter.getItem(position);
            if (item != null) {
                AppNavigator.openProductTab(
                        getActivity(), 
                        item.SalePageId, 
                        -1,
                        AppUtils.isMallHomeShop(845) ? CategoryType.Mall : CategoryType.Shop);
            }
        }
    }
    
    @Override
    public final void onPhotoClick(int position) {               
        // Empty photo URLs are not opened. Request code 1 ties the large picture result back to
        // onActivityResult, and the cast requires urls to be an ArrayList at runtime.
        if (!StringUtils.isNullOrEmpty(albumAdapter.urls.get(position))) {
            AppNavigator.openLargePicture(
                    this,
                    1,
                    (ArrayList<String>) albumAdapter.urls,
                    position,
                    null);
        }
    }
}
