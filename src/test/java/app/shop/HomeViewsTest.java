/*
 * Exercises separate view and helper classes one by one on a ContentFragmentHolder that
 * Robolectric builds fresh for each test. The test object is registered on the event bus so it can
 * collect barcode results and errors. A shared click listener records what each click refers to,
 * the view's tag or else the view itself. This lets assertions check which data item a tapped view
 * belongs to. Dialogs, fragments and tabs are shown through the support fragment manager, and
 * idle() runs the queued work before any result is read.
 */
package app.shop;

import static com.torlanix.host.Screens.await;
import static com.torlanix.host.Screens.holder;
import static com.torlanix.host.Screens.idle;
import static com.torlanix.host.Screens.redirect;
import static com.torlanix.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.data.model.LayoutTemplateData;
import com.torlanix.data.model.ShopIntroduceEntity;
import com.torlanix.data.model.php.PhpInfomoduleItemElement;
import com.torlanix.shop.s000845.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {

    private ContentFragmentHolder activity;
    /**
     * Kept synchronized because await polls it while the barcode task posts its events, which may
     * happen on another thread.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
    private final List<Object> clicked = new ArrayList<Object>();
    /**
     * Records the tag when there is one, so clicks on bound items report their data object;
     * untagged views, such as the flipper, report themselves.
     */
    private final TemplateClickListener listener = v -> clicked.add(v.getTag() == null ? v : v.getTag());

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ContentFragmentHolder.class).setup().get();
        AppEventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        AppEventBus.getInstance().unregister(this);
    }

    public void onEvent(BarcodeGenerateTask.BarcodeResultEvent event) {
        events.add(event);
    }

    public void onEvent(BarcodeGenerateTask.ErrorEvent event) {
        events.add(event);
    }

    /**
     * Parses JSON with the app's shared Gson, so field names must match the model classes exactly.
     */
    private static <T> T json(String text, Class<T> type) {
        return GsonProvider.gson.fromJson(text, type);
    }

    /**
     * The TypeToken keeps the element type; with a plain ArrayList class Gson would build maps
     * instead of LayoutTemplateData objects.
     */
    static ArrayList<LayoutTemplateData> templates(String text) {
        return GsonProvider.gson.fromJson(text, new TypeToken<ArrayList<LayoutTemplateData>>() {
        }.getType());
    }

    @Test
    public void barcodeGivesBitmapOrError() throws Exception {
        new BarcodeGenerateTask(240, 80, BarcodeFormat.CODE_128).execute("845000123");
        // await returns the first non-null value its supplier yields; removing the event leaves
        // the list empty, so the second part counts only new events.
        BarcodeGenerateTask.BarcodeResultEvent result = (BarcodeGenerateTask.BarcodeResultEvent) await(() -> events.isEmpty() ? null : events.remove(0));
        assertEquals("845000123", result.content);
        assertEquals(240, result.bitmap.getWidth());
        int dark = 0;
        // Scans the middle row, y 40 of 80, across the full width of 240; a real barcode leaves
        // more than 20 black pixels and fewer than 200, so it is neither blank nor solid.
        for (int x = 0; x < 240; x++) {
            dark += result.bitmap.getPixel(x, 40) == Color.BLACK ? 1 : 0;
        }
        assertTrue(dark > 20 && dark < 200);

        // EAN-13 needs digits, so this input fails; the cast passes the array as the whole varargs
        // array rather than as one element.
        new BarcodeGenerateTask(240, 80, BarcodeFormat.EAN_13).execute((Object[]) new String[] {"not a number"});
        await(() -> events.size() == 2 ? events : null);
        // A failure posts an ErrorEvent first and then a result event whose bitmap is null.
        assertTrue(events.get(0) instanceof BarcodeGenerateTask.ErrorEvent);
        assertNull(((BarcodeGenerateTask.BarcodeResultEvent) events.get(1)).bitmap);
    }

    @Test
    public void datePickerWritesThePickedDate() {
        EditText birthday = new EditText(activity);
        // The fragment writes the picked date into dateText, which must be set before the dialog
        // is shown.
        DatePickerFragment picker = DatePickerFragment.newInstance(2000, 3, 5);
        picker.dateText = birthday;
        picker.show(activity.getSupportFragmentManager(), "date");
        idle();
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        DatePicker date = dialog.getDatePicker();
        // Packs year, month and day into one number so a single assertion covers all three: the
        // month argument 3 shows as picker month 2, because DatePicker counts months from 0,
        // giving 20000205.
        assertEquals(2000 * 10000 + 2 * 100 + 5, date.getYear() * 10000 + date.getMonth() * 100 + date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The written text puts the month back to 3 and uses no zero padding.
        assertEquals("2000-3-5", text(birthday));
    }

    @Test
    public void alertDialogShowsTitleMessageAndButtons() {
        final List<Integer> answers = new ArrayList<Integer>();
        DialogInterface.OnClickListener answer = (d, which) -> answers.add(which);
        // Passes the same listener for both buttons, so the single recorded value proves which
        // button fired.
        DialogHelper.showConfirmDialog(activity, "Shake", "Use the coupon now?", answer, answer);
        idle();
        // DialogHelper shows the dialog as an AlertDialogFragment under this fixed tag, which is
        // how the test finds it.
        AlertDialogFragment shown = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("com.torlanix.dialogs.alertDialog");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertEquals("Shake", shadowOf(dialog).getTitle().toString());
        assertEquals("Use the coupon now?", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(android.R.string.cancel), text(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), answers);
    }

    /**
     * Minimal TabPagerActivity with two empty tabs, used to check that tabs and pages stay in
     * step.
     */
    public static class Pages extends TabPagerActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tab_pager);
            addTab("One", Fragment.class, null);
            addTab("Two", Fragment.class, null);
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
        }
    }

    /**
     * The fragment form of the two-tab pager, hosted in a ContentFragmentHolder.
     */
    public static class PagesFragment extends TabPagerFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addTab("One", Fragment.class, null);
            addTab("Two", Fragment.class, null);
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
        }
    }

    /**
     * Selecting a tab moves the pager once queued work runs; moving the pager updates the selected
     * tab at once, without idle().
     */
    private static void assertTabsFollowPages(SherlockFragmentActivity host, ViewPager pager) {
        ActionBar bar = host.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());
        bar.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());
    }

    @Test
    public void tabsAndPagesKeptInStep() throws Exception {
        ActivityController<Pages> pages = Robolectric.buildActivity(Pages.class).setup();
        assertTabsFollowPages(pages.get(), (ViewPager) pages.get().findViewById(R.id.pager));
        pages.get().getSupportActionBar().getTabAt(1).select();
        // Recreation must restore the selected tab and page 1.
        pages.recreate();
        assertEquals(1, pages.get().getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(1, ((ViewPager) pages.get().findViewById(R.id.pager)).getCurrentItem());

        ContentFragmentHolder holder = holder(redirect(PagesFragment.class, null));
        PagesFragment fragment = (PagesFragment) holder.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTabsFollowPages(holder, fragment.pager);
        // Removing the fragment must take its tabs off the holder's action bar and restore
        // standard navigation.
        holder.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        idle();
        assertEquals(0, holder.getSupportActionBar().getTabCount());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, holder.getSupportActionBar().getNavigationMode());
    }

    @Test
    public void hotspotTemplateBindsTitleAdsAndLinks() {
        HotspotTemplate template = new HotspotTemplate(activity, listener);
        View view = template.inflate(new LinearLayout(activity));
        // bindTemplate picks what to fill from the section name; the title section sets only the
        // heading text.
        template.bindTemplate("MobileHome_MallPmBTitle", templates("[{\"Title\":\"Weekend picks\"}]"));
        assertEquals("Weekend picks", text(view.findViewById(R.id.pm_hotspot_1_template_title)));
        ArrayList<LayoutTemplateData> ads = templates("[{\"PicturePath_2\":{\"FullUrl\":\"//img/a1.jpg\"}},{\"PicturePath_2\":{\"FullUrl\":\"//img/a2.jpg\"}}]");
        template.bindTemplate("MobileHome_MallPmBAd", ads);
        ViewGroup adBox = (ViewGroup) view.findViewById(R.id.pm_hotspot_1_template_ad_container);
        assertEquals(View.VISIBLE, adBox.getVisibility());
        // Each ad view is tagged with its own template item, so clicking the second ad reports
        // ads.get(1) itself, not a copy.
        adBox.getChildAt(1).performClick();
        assertSame(ads.get(1), clicked.get(0));
        ArrayList<LayoutTemplateData> links = templates("[{\"Title\":\"Sale\",\"DisplayDef\":\"HighLight\"}]");
        template.bindTemplate("MobileHome_MallPmBText", links);
        TextView link = (TextView) view.findViewById(R.id.sp_template_txt_title);
        assertEquals("Sale", text(link));
        // A link whose DisplayDef is HighLight is drawn in the home red colour.
        assertEquals(activity.getResources().getColor(R.color.home_text_red), link.getCurrentTextColor());
        link.performClick();
        assertSame(links.get(0), clicked.get(1));
    }

    @Test
    public void promotionTagsFillTheFlipper() {
        ShopIntroduceEntity shop = json("{\"PromotionList\":[{\"Id\":7,\"PromotionConditionType\":\"TotalPrice\",\"PromotionDisplayName\":\"Save 100 over 1000\"},"
                + "{\"Id\":8,\"PromotionConditionType\":\"TotalQty\",\"PromotionDisplayName\":\"3 for 2\"}],"
                + "\"ECouponList\":[{\"Id\":31,\"Name\":\"NT$50 off\"}]}", ShopIntroduceEntity.class);
        BannerFlipper flipper = new BannerFlipper(activity, null);
        PromotionTagBinder binder = new PromotionTagBinder();
        binder.addShopPromotionTags(flipper, shop, activity);
        // The second call must not add tags again: the flipper still has 3 children, one per
        // promotion and coupon.
        binder.addShopPromotionTags(flipper, shop, activity);
        assertEquals(3, flipper.getChildCount());
        // Order is fixed: total-price promotion, quantity promotion, then the e-coupon; each tag
        // is a group whose first child is the label and second is the title.
        String[] tags = {activity.getString(R.string.tag_discount_price), activity.getString(R.string.tag_discount_count), activity.getString(R.string.tag_ecoupon)};
        String[] titles = {"Save 100 over 1000", "3 for 2", "NT$50 off"};
        for (int i = 0; i < 3; i++) {
            ViewGroup tag = (ViewGroup) flipper.getChildAt(i);
            assertEquals(tags[i], text(tag.getChildAt(0)));
            assertEquals(titles[i], text(tag.getChildAt(1)));
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void swipeFlipperTurnsPagesAndTapsClick() {
        SwipeViewFlipper flipper = new SwipeViewFlipper(activity);
        for (int i = 0; i < 3; i++) {
            flipper.addView(new View(activity));
        }
        flipper.setOnClickListener(listener);
        flipper.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        // A leftward drag of 60 pixels from child 0 wraps round to child 2; the rightward drag
        // below wraps from child 2 back to 0.
        flipper.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 55));
        assertEquals(2, flipper.getDisplayedChild());
        flipper.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 50));
        flipper.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 50));
        assertEquals(0, flipper.getDisplayedChild());
        flipper.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        // A move of 10 pixels is not a swipe: the child stays at 0 and the touch counts as a tap,
        // so the click listener gets the flipper.
        flipper.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 60));
        assertEquals(0, flipper.getDisplayedChild());
        assertSame(flipper, clicked.get(0));
    }

    @Test
    public void imageViewsKeepTheirShape() {
        ImageView[] views = {new SquareImageView(activity, null), new SquareImageView2(activity, null), new WideImageView(activity, null),
                new WideImageView2(activity, null), new AspectRatioImageView(activity), new PortraitImageView(activity, null)};
        // Width is exactly 400 with 10 pixels of padding on each side, so some views use the full
        // 400 and others the content width of 380, for example 380 times 0.4 gives 152 and 400
        // times 9/16 gives 225.
        int[][] sizes = {{380, 380}, {380, 380}, {400, 188}, {380, 152}, {400, 225}, {380, 431}};
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < views.length; i++) {
            views[i].setPadding(10, 0, 10, 0);
            // The height limit of 50 is below every expected height, so these views choose their
            // height from the width and ignore the limit.
            views[i].measure(spec, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
            assertEquals(views[i].getClass().getSimpleName(), sizes[i][0], views[i].getMeasuredWidth());
            assertEquals(views[i].getClass().getSimpleName(), sizes[i][1], views[i].getMeasuredHeight());
        }
    }

    @Test
    public void smallItemShowsProductAndFavourite() {
        FavoriteStore favorites = new FavoriteStore(activity);
        // The favourite store counts an id as favourited when its key is present, so this entry
        // makes item 101 start checked.
        favorites.preferences.edit().putInt("101", 101).commit();
        SalePageSmallItemView holder = new SalePageSmallItemView();
        holder.setFavhelper(favorites);
        holder.setClickListener(listener);
        View item = holder.createView(activity);
        holder.bindView(activity, ImageLoader.getInstance(),
                json("{\"SalePageId\":101,\"Title\":\"Linen shirt\",\"PicUrl\":\"//img/101.jpg\",\"Price\":1690}", PhpInfomoduleItemElement.class), null);
        assertEquals("Linen shirt", text(item.findViewById(R.id.salepage_list_small_item_title)));
        // The price 1690 is shown with a currency prefix and a thousands separator.
        assertEquals("NT$1,690", text(item.findViewById(R.id.salepage_list_small_item_price)));
        CheckBox favourite = (CheckBox) item.findViewById(R.id.salepage_list_small_fav_chkbox);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        // The checkbox carries the sale page id 101 as its tag, so the listener records that
        // number.
        assertEquals(101, clicked.get(0));
    }
}
