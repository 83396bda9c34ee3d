/*
 * Drives the brand home screen under Robolectric against the backend JSON held in backend.state.
 * Each test logs in, opens BrandHomeActivity for brand B01 and waits for the header and the
 * product list to fill. It then works through paging, the sort tabs, search inside the brand, pull
 * to refresh, the cart shortcut and the follow toggle. The scroll and refresh listeners are
 * private to their views, so they are read by reflection and called directly. Order checks read
 * product ids from the adapter's backing list, in display order. Any change to backend.state has
 * to come before the action that reloads, or the screen never sees it.
 */
package com.brinonia.distribution.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.brand.BrandHomeActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.bean.product.ProductSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.brand.ui.BrandProductAdapter;
import app.media.ToastUtils;

/** J13 brand home and J14 follow / unfollow a brand, against the stand-in (brand B01: P1001, P1002, P1008). */
public class BrandHomeTest extends AppTest {

    /**
     * Runs the activity through setup (create, start, resume) with the brand id extra, so its
     * first load has already been asked for when this returns.
     */
    private static BrandHomeActivity open(String brandId) {
        Intent intent = new Intent(context(), BrandHomeActivity.class).putExtra("brandId", brandId);
        return Robolectric.buildActivity(BrandHomeActivity.class, intent).setup().get();
    }

    private static List<String> ids(BrandHomeActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_brand_product);
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data list, not the laid-out rows, so items off screen still count;
        // the cast needs the list to be backed by BrandProductAdapter.
        for (ProductSearch.ProductData p : ((BrandProductAdapter) rv.getAdapter()).getProductList()) ids.add(p.getProductId());
        return ids;
    }

    private static void waitForIds(BrandHomeActivity a, String... expected) {
        // Polls until the ids match exactly and in order; a list with one id too many or too few
        // keeps waiting.
        waitFor(() -> ids(a).equals(Arrays.asList(expected)));
    }

    /** The first page (2 a page), then scrolling to the bottom loads the rest and the end. */
    private static void pagesToTheEnd(BrandHomeActivity a, String... expected) throws Exception {
        // With a page size of 2 the first page holds only the first two expected ids, so that is
        // all it waits for before paging.
        waitForIds(a, Arrays.copyOf(expected, 2));
        NestedScrollView scroll = a.findViewById(R.id.brand_home_tv);
        // mOnScrollChangeListener is private in NestedScrollView, so reflection is the only way to
        // reach the paging listener that the activity installed.
        NestedScrollView.OnScrollChangeListener pager = (NestedScrollView.OnScrollChangeListener) field(scroll, NestedScrollView.class, "mOnScrollChangeListener");
        // The y passed is the child's height minus the viewport's, the largest scroll position;
        // for a 2000 px child in an 800 px view that is 1200, so the listener sees the bottom.
        Runnable scrollToEnd = () -> pager.onScrollChange(scroll, 0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight(), 0, 0);
        scrollToEnd.run();
        waitForIds(a, expected);
        // The second bottom-scroll comes after all three ids are shown and asks for a page past
        // the end, which switches the footer to its end text.
        scrollToEnd.run();
        TextView footer = BrandHomeActivity.Companion.getLoadingView(a).getTv_loading_text();
        waitFor(() -> footer.getText().toString().equals("没有更多了"));
    }

    /**
     * Looks the field up on the given class rather than on owner.getClass(), so a private field
     * declared in a framework superclass is still found.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private JsonObject product(String id) {
        // Returns the live object inside backend.state, so properties set on it change what later
        // requests see; an unknown id fails the test with that id as the message.
        for (JsonElement p : backend.state.getAsJsonArray("products")) if (p.getAsJsonObject().get("productId").getAsString().equals(id)) return p.getAsJsonObject();
        throw new AssertionError(id);
    }

    @Test
    public void brandHomeShowsTheBrandPagesSortsSearchesRefreshesAndOpensTheCart() throws Exception {
        login("dealer01", "dealer123");
        // Two products a page, so brand B01's three products take two pages plus one empty
        // request.
        backend.state.addProperty("searchPageSize", 2);
        BrandHomeActivity a = open("B01");
        waitFor(() -> text(a, R.id.tv_brand_logo_title).equals("森居家具"));
        assertEquals("121人关注", text(a, R.id.tv_brand_log_attention));
        assertEquals("专注布艺与实木客厅家具十五年。", text(a, R.id.tv_introduction));
        assertEquals("关注", text(a, R.id.tv_is_collection));
        waitFor(() -> text(a, R.id.brand_num_tv).equals("2"));

        // Scrolling to the bottom loads the next page, then the end.
        NestedScrollView scroll = a.findViewById(R.id.brand_home_tv);
        pagesToTheEnd(a, "P1001", "P1002", "P1008");
        // Back to top.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(scroll.getScrollY() > 0);
        a.findViewById(R.id.brand_top_iv).performClick();
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms so the smooth scroll back to the top
            // can run; without it scrollY would stay above 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return scroll.getScrollY() == 0;
        });

        // Sort tabs: new, price (down, then up), sales, default; after the end each pages again.
        a.findViewById(R.id.tv_brand_new).performClick();
        pagesToTheEnd(a, "P1008", "P1001", "P1002");
        a.findViewById(R.id.ll_brand_price).performClick();
        // The first price click sorts high to low; the second click on the same tab reverses it.
        pagesToTheEnd(a, "P1002", "P1001", "P1008");
        a.findViewById(R.id.ll_brand_price).performClick();
        pagesToTheEnd(a, "P1008", "P1001", "P1002");
        // P1002 gets 99 sales before the sales tab is chosen, so it must lead that order.
        product("P1002").addProperty("sales", 99);
        a.findViewById(R.id.tv_brand_sales).performClick();
        pagesToTheEnd(a, "P1002", "P1001", "P1008");
        a.findViewById(R.id.tv_brand_default).performClick();
        pagesToTheEnd(a, "P1001", "P1002", "P1008");

        // Searching inside the brand; after the end of the list each search pages again.
        EditText search = a.findViewById(R.id.brand_top_search_et);
        search.setText("沙发");
        // Fires the keyboard's search action by hand, the same path a user's search key takes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pagesToTheEnd(a, "P1001", "P1002", "P1008");
        search.setText("单椅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second keyword matches a single product, so no paging follows.
        waitForIds(a, "P1008");

        // Pull to refresh reloads the brand and its products.
        backend.state.getAsJsonArray("brands").get(0).getAsJsonObject().addProperty("introduction", "新品上市");
        SwipeRefreshLayout refresh = a.findViewById(R.id.srl_main);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        waitFor(() -> text(a, R.id.tv_introduction).equals("新品上市"));
        waitForIds(a, "P1008");

        // The cart icon opens the cart tab.
        a.findViewById(R.id.brand_cart_iv).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("purchaseFragment", cart.getStringExtra("showFragmentType"));
    }

    @Test
    public void comingBackStartsFromTheDefaultSortAndReusedRowsDropAnEndedActivity() throws Exception {
        login("dealer01", "dealer123");
        // The controller is kept so the test can drive the activity through pause and resume
        // later.
        ActivityController<BrandHomeActivity> c = Robolectric.buildActivity(BrandHomeActivity.class,
                new Intent(context(), BrandHomeActivity.class).putExtra("brandId", "B01")).setup();
        BrandHomeActivity a = c.get();
        waitForIds(a, "P1001", "P1002", "P1008");
        View price = a.findViewById(R.id.ll_brand_price);
        price.performClick();
        waitForIds(a, "P1002", "P1001", "P1008");
        // Leaving and coming back: the default tab alone is chosen and price sorts high to low again.
        c.pause().stop().restart().start().resume();
        waitForIds(a, "P1001", "P1002", "P1008");
        assertFalse(price.isSelected());
        price.performClick();
        waitForIds(a, "P1002", "P1001", "P1008");

        // Every activity ends: after a refresh no row keeps the activity layout.
        RecyclerView rv = a.findViewById(R.id.rv_brand_product);
        // Row 1 is P1001 in the price order, and before the change its row shows the activity
        // layout.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.cl_brand_have_act).getVisibility());
        for (JsonElement p : backend.state.getAsJsonArray("products")) p.getAsJsonObject().addProperty("actStatus", 0);
        ((SwipeRefreshLayout.OnRefreshListener) field(a.findViewById(R.id.srl_main), SwipeRefreshLayout.class, "mListener")).onRefresh();
        // Waits on the adapter's data first, since the row views update only after the reload;
        // then every reused row has to show the no-activity layout.
        waitFor(() -> ((BrandProductAdapter) rv.getAdapter()).getProductList().get(1).getActStatus() == 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(rv, i).findViewById(R.id.cl_brand_no_act).getVisibility());
            assertEquals(View.GONE, row(rv, i).findViewById(R.id.cl_brand_have_act).getVisibility());
        }
    }

    @Test
    public void followButtonTogglesTheFollowOnTheStandIn() throws Exception {
        login("dealer01", "dealer123");
        BrandHomeActivity a = open("B01");
        waitFor(() -> text(a, R.id.tv_brand_logo_title).equals("森居家具"));
        View follow = a.findViewById(R.id.ll_collect);

        // Clears the last toast message so a message left from an earlier step cannot satisfy the
        // wait below.
        ToastUtils.INSTANCE.setMessage(null);
        follow.performClick();
        waitFor(() -> "关注成功".equals(ToastUtils.INSTANCE.getMessage()));
        assertEquals("已关注", text(a, R.id.tv_is_collection));
        // The user's favBrands array is checked as JSON text for the quoted id.
        assertTrue(user("dealer01").getAsJsonArray("favBrands").toString().contains("\"B01\""));
        // Following raises the follower count shown in the header from 121 to 122.
        waitFor(() -> text(a, R.id.tv_brand_log_attention).equals("122人关注"));

        follow.performClick();
        waitFor(() -> "取消关注成功".equals(ToastUtils.INSTANCE.getMessage()));
        assertEquals("关注", text(a, R.id.tv_is_collection));
        // Unfollowing has to empty favBrands again, not just change the label.
        assertEquals(0, user("dealer01").getAsJsonArray("favBrands").size());
    }
}
