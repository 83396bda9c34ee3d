/*
 * Tests the followed-products and followed-brands tabs of one activity against the backend,
 * setting up the lists by editing vip01's favProducts and favBrands arrays in backend.state
 * directly. Further pages are requested either by laying rows out through row() or by calling the
 * adapters' bottomListener directly. pull() triggers a refresh by calling SwipeRefreshLayout's
 * listener through reflection. The checks cover page sizes, newest-first order after a refresh,
 * the absence of duplicate records, row rebinding that clears views set for an earlier item, and a
 * page that failed while the backend was stopped being asked for again.
 */
package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.brand.BrandHomeActivity;
import com.brinonia.distribution.activity.mine.MineFollowActivity;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.brinonia.distribution.bean.mine.BrandBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.follow.ui.FollowBrandFragment;
import app.follow.ui.FollowProductFragment;
import backend.StandInBackend;

/** J16 my follows: followed products and brands from the stand-in (vip01 follows P1001 and B01). */
public class FollowTest extends AppTest {

    /**
     * Reads the private mListener field of SwipeRefreshLayout and calls onRefresh directly, so the
     * fragment refreshes without a touch gesture. Fails if the library has no field of that name
     * or no listener is set.
     */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /**
     * Returns vip01's live user object from backend.state; throws AssertionError when the account
     * is absent.
     */
    private JsonObject vip() {
        for (JsonElement u : backend.state.getAsJsonArray("users")) if (u.getAsJsonObject().get("userAccount").getAsString().equals("vip01")) return u.getAsJsonObject();
        throw new AssertionError();
    }

    /**
     * Appends a follow record to vip01's favProducts. The favoritesId "FT" + n keeps every record
     * distinct even when the same product is followed twice, which lets ids() count records rather
     * than products.
     */
    private void followProduct(String productId, int n) {
        JsonObject f = new JsonObject();
        f.addProperty("productId", productId);
        f.addProperty("addDate", "2024-06-01 10:00:00");
        f.addProperty("favoritesId", "FT" + n);
        vip().getAsJsonArray("favProducts").add(f);
    }

    /**
     * Collects the favoritesIds of the loaded products; a set smaller than the list means some
     * record was loaded twice.
     */
    private static Set<String> ids(FollowProductFragment f) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < f.getFollowProductAdapter().getProducts().size(); i++) ids.add(f.getFollowProductAdapter().getProducts().get(i).getFavoritesId());
        return ids;
    }

    @Test
    public void myFollowsListPagesRefreshAndOpenProductsAndBrands() throws Exception {
        login("vip01", "vip123");
        // These 11 follows plus the one vip01 already has make 12 records, several of them for the
        // same product.
        String[] more = {"P1002", "P1003", "P1004", "P1005", "P1006", "P1007", "P1008", "P1001", "P1002", "P1003", "P1004"};
        for (int i = 0; i < more.length; i++) followProduct(more[i], i);
        MineFollowActivity a = Robolectric.buildActivity(MineFollowActivity.class).setup().get();
        // Keeps the fragments the pager serves, so their adapters and views can be read directly.
        FollowProductFragment products = (FollowProductFragment) a.getPagerAdapter().getItem(0);
        FollowBrandFragment brands = (FollowBrandFragment) a.getPagerAdapter().getItem(1);

        // 12 follows come in pages of 10, each once; the end shows "no more".
        waitFor(() -> products.getView() != null && products.getFollowProductAdapter().getProducts().size() >= 10);
        RecyclerView productList = products.getView().findViewById(R.id.rv_follow_product);
        // The wait that follows shows that laying out the first page of 10 leads to page 2 being
        // loaded, bringing the total to 12.
        row(productList, 0);
        waitFor(() -> products.getFollowProductAdapter().getProducts().size() == 12);
        // A further layout reaches the end again; with no third page, the footer switches to its
        // no-more text.
        row(productList, 0);
        waitFor(() -> products.getLoadingView().getTv_loading_text().getText().toString().equals("没有更多了"));
        assertEquals(12, products.getFollowProductAdapter().getProducts().size());
        // 12 distinct ids from 12 rows means no record was loaded twice across the two pages.
        assertEquals(12, ids(products).size());

        // Pull to refresh starts again at page 1, newest follow first.
        followProduct("P1006", 99);
        pull(products.getView().findViewById(R.id.product_sl));
        waitFor(() -> products.getFollowProductAdapter().getProducts().get(0).getFavoritesId().equals("FT99"));

        // A tap opens the product's detail.
        row(productList, 0).findViewById(R.id.product_rl_ll).performClick();
        // The detail screen is started from the application context, so its intent is read from
        // the application's shadow and not the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // P1006 is the product of FT99, the record now at row 0.
        assertEquals("P1006", detail.getStringExtra("product_id"));

        // The brand tab: its list loads when the empty list reaches its bottom, refreshes, and a tap opens the brand.
        ((TabLayout) a.findViewById(R.id.tl_follow_type)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_follow)).getCurrentItem());
        waitFor(() -> brands.getView() != null);
        RecyclerView brandList = brands.getView().findViewById(R.id.brand_rv);
        // The brand list starts empty; laying it out brings its bottom into view, which loads the
        // first page.
        row(brandList, 0);
        waitFor(() -> brands.getMFollowBrandAdapter().getBrands().size() == 1);
        assertEquals("B01", brands.getMFollowBrandAdapter().getBrands().get(0).getBrandId());
        JsonArray favBrands = vip().getAsJsonArray("favBrands");
        // B02 is appended after B01 in the backend, yet it appears first after the refresh, which
        // shows newest-first order.
        favBrands.add("B02");
        pull(brands.getView().findViewById(R.id.brand_sl));
        waitFor(() -> brands.getMFollowBrandAdapter().getBrands().size() == 2);
        assertEquals("B02", brands.getMFollowBrandAdapter().getBrands().get(0).getBrandId());
        row(brandList, 0).findViewById(R.id.brand_rl_ll).performClick();
        Intent brand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandHomeActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("B02", brand.getStringExtra("brandId"));
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnActivityPriceAndLogo() throws Exception {
        login("vip01", "vip123");
        MineFollowActivity a = Robolectric.buildActivity(MineFollowActivity.class).setup().get();
        FollowProductFragment products = (FollowProductFragment) a.getPagerAdapter().getItem(0);
        FollowBrandFragment brands = (FollowBrandFragment) a.getPagerAdapter().getItem(1);

        // P1001 shows its activity price; P1002, followed next, has none and a retail price of 3999.5.
        waitFor(() -> products.getView() != null && products.getFollowProductAdapter().getProducts().size() == 1);
        RecyclerView productList = products.getView().findViewById(R.id.rv_follow_product);
        assertEquals(View.VISIBLE, row(productList, 0).findViewById(R.id.follow_product_act_price_tv).getVisibility());
        // Waits for the end footer, so no load is still in flight when the backend data is
        // changed.
        waitFor(() -> products.getLoadingView().getTv_loading_text().getText().toString().equals("没有更多了"));
        for (JsonElement pr : backend.state.getAsJsonArray("products"))
            if (pr.getAsJsonObject().get("productId").getAsString().equals("P1002"))
                pr.getAsJsonObject().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("price", "3999.5");
        followProduct("P1002", 1);
        pull(products.getView().findViewById(R.id.product_sl));
        until(() -> products.getFollowProductAdapter().getProducts().get(0).getProductId().equals("P1002"));
        // Position 0 showed P1001 and is now bound to P1002, so each view P1001 made visible must
        // be hidden again.
        View reused = row(productList, 0);
        assertEquals(View.GONE, reused.findViewById(R.id.follow_product_act_price_tv).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.product_act_icon_im).getVisibility());
        assertEquals("零售价 ￥3999.5", text(reused, R.id.tv_original_price));

        // A brand with no logo in B01's row replaces B01's logo.
        ((TabLayout) a.findViewById(R.id.tl_follow_type)).getTabAt(1).select();
        waitFor(() -> brands.getView() != null);
        RecyclerView brandList = brands.getView().findViewById(R.id.brand_rv);
        row(brandList, 0);
        waitFor(() -> brands.getMFollowBrandAdapter().getBrands().size() == 1);
        // Keeps B01's logo drawable so it can be compared after the rebind.
        Drawable logo = ((ImageView) row(brandList, 0).findViewById(R.id.brand_logo_iv)).getDrawable();
        // The replacement bean is parsed from JSON with no logo field; notifyDataSetChanged
        // rebinds row 0 with it.
        brands.getMFollowBrandAdapter().getBrands().set(0, new Gson().fromJson("{\"brandId\":\"B09\",\"brandName\":\"无标\"}", BrandBean.class));
        brands.getMFollowBrandAdapter().notifyDataSetChanged();
        // A bean without a logo must not keep the drawable of the brand shown before.
        assertNotSame(logo, ((ImageView) row(brandList, 0).findViewById(R.id.brand_logo_iv)).getDrawable());
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheNextBottom() throws Exception {
        login("vip01", "vip123");
        // 21 follows plus the existing one make 22 records, cycling through P1001 to P1008, so the
        // pages hold 10, 10 and 2.
        for (int i = 0; i < 21; i++) followProduct("P100" + (i % 8 + 1), i);
        // 10 more B02 entries plus B01 make 11 brands: a full first page and one brand on page 2.
        for (int i = 0; i < 10; i++) vip().getAsJsonArray("favBrands").add("B02");
        MineFollowActivity a = Robolectric.buildActivity(MineFollowActivity.class).setup().get();
        FollowProductFragment products = (FollowProductFragment) a.getPagerAdapter().getItem(0);
        FollowBrandFragment brands = (FollowBrandFragment) a.getPagerAdapter().getItem(1);
        waitFor(() -> products.getView() != null && brands.getView() != null);
        row(brands.getView().findViewById(R.id.brand_rv), 0);
        waitFor(() -> products.getFollowProductAdapter().getProducts().size() == 10 && brands.getMFollowBrandAdapter().getBrands().size() == 10);

        // Page 2 fails while the server is away; the spinners stop and the next bottom asks for page 2 again.
        JsonObject state = backend.state;
        // With the server stopped, the page-2 requests below fail.
        backend.stop();
        products.getFollowProductAdapter().bottomListener.onBottomReached();
        brands.getMFollowBrandAdapter().bottomListener.onBottomReached();
        SwipeRefreshLayout productSpinner = products.getView().findViewById(R.id.product_sl), brandSpinner = brands.getView().findViewById(R.id.brand_sl);
        // Both spinners must stop after the failure, which shows that the failure path ends the
        // loading state.
        waitFor(() -> !productSpinner.isRefreshing() && !brandSpinner.isRefreshing());
        // The new backend is assigned to the inherited field, so vip() and later checks read it.
        backend = StandInBackend.start(8090);
        // Copies every top-level entry of the old state, including the sessions, so the logged-in
        // token still works.
        state.entrySet().forEach(e -> backend.state.add(e.getKey(), e.getValue()));
        products.getFollowProductAdapter().bottomListener.onBottomReached();
        brands.getMFollowBrandAdapter().bottomListener.onBottomReached();
        // 20 products and 11 brands show that page 2 was requested again and not skipped.
        waitFor(() -> products.getFollowProductAdapter().getProducts().size() == 20 && brands.getMFollowBrandAdapter().getBrands().size() == 11);
        assertEquals(20, ids(products).size());
    }
}
