/*
 * Exercises the home screen after login. HomeActivity hosts fragments in a pager behind a bottom
 * TabLayout, and the tests reach them through the activity's pager adapter. One test walks the
 * home page from the pop-up ad through banners, category tabs, product tiles and shortcuts,
 * checking each tap by the intent it starts. Another routes RxJava's computation scheduler to a
 * TestScheduler to step the ad pager's timer by hand. A third checks bottom tabs, the cart badge,
 * the showFragmentType extra and double back to exit, and the last checks search and its stored
 * history. Backend data is read or edited through backend.state before the screens load it.
 */
package com.brinonia.distribution.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.SearchActivity;
import com.brinonia.distribution.activity.brand.BrandHomeActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.mine.H5Activity;
import com.brinonia.distribution.activity.mine.OrderActivity;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.brinonia.distribution.activity.product.ProductFilterActivity;
import com.brinonia.distribution.bean.home.HomeProduct;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.base.FinishActivity;
import app.classify.filter.HomeFragment;
import app.home.adapter.BannerAdapter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import app.media.ToastUtils;

/** J7 home page, J8 home shell / bottom tabs, J10 search, against the stand-in (dealer01 has 2 cart lines). */
public class HomeTest extends AppTest {

    /** Taps row `position` of a list. */
    private static void tap(RecyclerView list, int position) throws Exception {
        allowClick();
        list.scrollToPosition(position);
        // Laying out after the scroll binds the row, so the view-holder lookup does not return
        // null.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> products(HomeFragment home) {
        List<String> ids = new ArrayList<>();
        // The trailing tile has no product id, so it is written as "more" to make the expected
        // lists comparable.
        for (HomeProduct p : home.getProductAdapter().getProducts()) ids.add(p.isMore() ? "more" : p.getProductId());
        return ids;
    }

    @Test
    public void homePageShowsBannersAdTabsAndProductsAndOpensTheirScreens() throws Exception {
        login("dealer01", "dealer123");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment home = (HomeFragment) a.getPagerAdapter().getFragments().get(0);

        // The stand-in has one pop-up ad.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        // One ad in the data gives exactly one page in the dialog's pager.
        assertEquals(1, ((ViewPager) ad.findViewById(R.id.vp_home)).getAdapter().getCount());
        ad.findViewById(R.id.iv_close_pager).performClick();
        assertFalse(ad.isShowing());

        // Banners page and route by scene.
        ConvenientBanner<?> banner = home.getBannerView();
        // The banner's first child is cast to the RecyclerView that holds its pages.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter().getItemCount() == 3);
        tap(pages, 0);
        // Each banner's scene routes to a different screen: the first to the product list filtered
        // by brand, the second to the brand home, the third to a web page.
        assertEquals("B01", ((Map<?, ?>) opened(a, ProductFilterActivity.class).getSerializableExtra("params")).get("brandId"));
        tap(pages, 1);
        assertEquals("B02", opened(a, BrandHomeActivity.class).getStringExtra("brandId"));
        tap(pages, 2);
        assertTrue(opened(a, H5Activity.class).getStringExtra("url").endsWith("appweb/service.html"));

        // Category tabs fill, the first loads its products (with the "more" tile), each tab reloads.
        TabLayout tabs = home.requireView().findViewById(R.id.tl_classify);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("餐桌", tabs.getTabAt(2).getText().toString());
        // Each tab's product list ends with the "more" tile.
        waitFor(() -> products(home).equals(Arrays.asList("P1001", "P1002", "P1008", "more")));
        RecyclerView list = home.requireView().findViewById(R.id.rv_main);
        // The first sofa carries an activity price, shown with its label.
        assertEquals("活动价 ¥1780.0", text(row(list, 0), R.id.tv_actPrice));
        // The lamps' tiles reuse the sofas' and show no activity price (P1006 has no icon).
        tabs.getTabAt(3).select();
        // Selecting a tab starts a new load, so the test waits for the list to change rather than
        // reading it at once.
        waitFor(() -> products(home).equals(Arrays.asList("P1006", "P1007", "more")));
        assertEquals("", text(row(list, 0), R.id.tv_actPrice));
        assertEquals("", text(row(list, 1), R.id.tv_actPrice));
        tabs.getTabAt(2).select();
        waitFor(() -> products(home).equals(Arrays.asList("P1004", "more")));
        // With this tab's data the hot-brands list is hidden.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.rv_hot_brands).getVisibility());

        // A product opens its detail, the "more" tile the product list of the tab.
        tap(list, 0);
        assertEquals("P1004", opened(a, ProductDetailActivity.class).getStringExtra("product_id"));
        // With one product on this tab, row 1 is the "more" tile.
        tap(list, 1);
        Intent more = opened(a, ProductFilterActivity.class);
        assertEquals("餐桌", more.getStringExtra("search_content"));
        // The tab name becomes the keyword, both as the shown search text and in the params map.
        assertEquals("餐桌", ((Map<?, ?>) more.getSerializableExtra("params")).get("search"));

        // Shortcuts: "采购订单" opens the orders, the others are not open yet.
        RecyclerView shortcuts = home.requireView().findViewById(R.id.rv_navigation);
        tap(shortcuts, 1);
        opened(a, OrderActivity.class);
        // Clearing the message first means the following assertion can only see what this tap
        // raised.
        ToastUtils.INSTANCE.setMessage(null);
        tap(shortcuts, 0);
        assertEquals("该功能暂未开放，敬请期待！", ToastUtils.INSTANCE.getMessage());
        // An unopened shortcut starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        allowClick();
        home.requireView().findViewById(R.id.rl_search).performClick();
        opened(a, SearchActivity.class);
    }

    @Test
    public void adPagerStepsOnFromTheSwipedPageAndLetsGoOfPagesLeftBehind() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Routing RxJava's computation scheduler to the TestScheduler freezes timer-driven paging
        // until the test advances the clock; reset in finally restores the default for other
        // tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Two copies of the first ad make three pages, enough to watch the pager step and to
            // fill the adapter's kept views.
            JsonArray ads = backend.state.getAsJsonArray("ad");
            ads.add(ads.get(0).deepCopy());
            ads.add(ads.get(0).deepCopy());
            login("dealer01", "dealer123");
            Robolectric.buildActivity(HomeActivity.class).setup();
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_home);
            // Positions are checked relative to the page shown at the start, not as absolute
            // indexes.
            int start = pager.getCurrentItem();
            // A swipe on, then one back: each next timer step goes one page on from the page shown.
            pager.setCurrentItem(start + 1);
            // After swiping to start+1, one 3-second step lands on start+2, so the step counts
            // from the page shown.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(start + 2, pager.getCurrentItem());
            // Swiping back to start+1 and stepping again lands on start+2 once more, proving the
            // timer follows the swipe rather than its own count.
            pager.setCurrentItem(start + 1);
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(start + 2, pager.getCurrentItem());
            // Visiting start+3 through start+9 moves seven more pages on; the kept views stay at
            // 3, so pages left behind are dropped.
            for (int i = 3; i < 10; i++) pager.setCurrentItem(start + i);
            assertEquals(3, ((BannerAdapter) pager.getAdapter()).getViews().size());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void bottomTabsSwitchPagesShowTheCartCountFollowTheExtraAndExitOnDoubleBack() throws Exception {
        login("dealer01", "dealer123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = controller.get();
        TabLayout tabs = a.findViewById(R.id.tl_tab);
        ViewPager pager = a.findViewById(R.id.vp_main);
        TextView badge = a.findViewById(R.id.item_shopping_cart_num);
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        // The badge shows dealer01's two cart lines once the cart tab loads them.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"));

        // Emptying every user's cart in the backend makes the next reload find no lines, so the
        // badge hides.
        for (JsonElement u : backend.state.getAsJsonArray("users")) u.getAsJsonObject().add("cart", new JsonArray());
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> badge.getVisibility() == View.GONE);

        // newIntent hands the extra to the running activity; "purchaseFragment" selects tab 2, and
        // the pager follows.
        controller.newIntent(new Intent(a, HomeActivity.class).putExtra("showFragmentType", "purchaseFragment"));
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, pager.getCurrentItem());

        // The first back press only warns; the second exits.
        a.onBackPressed();
        assertEquals("再按一次退出", ToastUtils.INSTANCE.getMessage());
        a.onBackPressed();
        Intent exit = opened(a, FinishActivity.class);
        // Exit goes through FinishActivity with FLAG_ACTIVITY_CLEAR_TASK, which clears the whole
        // task.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void searchOpensTheListWithTheKeywordKeepsHistoryAndRefusesAnEmptyKeyword() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        s.findViewById(R.id.tv_search).performClick();
        // An empty keyword is refused with a platform toast, not the ToastUtils message.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        ((EditText) s.findViewById(R.id.et_search)).setText("沙发");
        s.findViewById(R.id.tv_search).performClick();
        Intent list = opened(s, ProductFilterActivity.class);
        assertEquals("沙发", list.getStringExtra("search_content"));
        assertEquals("沙发", ((Map<?, ?>) list.getSerializableExtra("params")).get("search"));
        // Search finishes its own screen after starting the list.
        assertTrue(s.isFinishing());

        // The keyword is kept as a tag; the tag searches again; clear empties the history.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A new activity reading the history proves the keyword was stored, not only shown.
        FlexboxLayout history = again.findViewById(R.id.fl_history);
        assertEquals(1, history.getChildCount());
        assertEquals("沙发", ((TextView) history.getChildAt(0)).getText().toString());
        // Tapping a history tag searches again with that keyword.
        history.getChildAt(0).performClick();
        assertEquals("沙发", opened(again, ProductFilterActivity.class).getStringExtra("search_content"));

        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        third.findViewById(R.id.iv_clean).performClick();
        assertEquals(0, ((FlexboxLayout) third.findViewById(R.id.fl_history)).getChildCount());
        // A fourth screen still finds no tags, so clean removed the stored history, not just the
        // views.
        SearchActivity fourth = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((FlexboxLayout) fourth.findViewById(R.id.fl_history)).getChildCount());
    }
}
