package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.brand.BrandHomeActivity;
import com.brinonia.distribution.activity.mine.MineFollowActivity;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.google.android.material.tabs.TabLayout;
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

/** J16 my follows: followed products and brands from the stand-in (vip01 follows P1001 and B01). */
public class FollowTest extends AppTest {

    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    private JsonObject vip() {
        for (JsonElement u : backend.state.getAsJsonArray("users")) if (u.getAsJsonObject().get("userAccount").getAsString().equals("vip01")) return u.getAsJsonObject();
        throw new AssertionError();
    }

    private void followProduct(String productId, int n) {
        JsonObject f = new JsonObject();
        f.addProperty("productId", productId);
        f.addProperty("addDate", "2024-06-01 10:00:00");
        f.addProperty("favoritesId", "FT" + n);
        vip().getAsJsonArray("favProducts").add(f);
    }

    private static Set<String> ids(FollowProductFragment f) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < f.getFollowProductAdapter().getProducts().size(); i++) ids.add(f.getFollowProductAdapter().getProducts().get(i).getFavoritesId());
        return ids;
    }

    @Test
    public void myFollowsListPagesRefreshAndOpenProductsAndBrands() throws Exception {
        login("vip01", "vip123");
        String[] more = {"P1002", "P1003", "P1004", "P1005", "P1006", "P1007", "P1008", "P1001", "P1002", "P1003", "P1004"};
        for (int i = 0; i < more.length; i++) followProduct(more[i], i);
        MineFollowActivity a = Robolectric.buildActivity(MineFollowActivity.class).setup().get();
        FollowProductFragment products = (FollowProductFragment) a.getPagerAdapter().getItem(0);
        FollowBrandFragment brands = (FollowBrandFragment) a.getPagerAdapter().getItem(1);

        // 12 follows come in pages of 10, each once; the end shows "no more".
        waitFor(() -> products.getView() != null && products.getFollowProductAdapter().getProducts().size() >= 10);
        RecyclerView productList = products.getView().findViewById(R.id.rv_follow_product);
        row(productList, 0);
        waitFor(() -> products.getLoadingView().getTv_loading_text().getText().toString().equals("没有更多了"));
        assertEquals(12, products.getFollowProductAdapter().getProducts().size());
        assertEquals(12, ids(products).size());

        // Pull to refresh starts again at page 1, newest follow first.
        followProduct("P1006", 99);
        pull(products.getView().findViewById(R.id.product_sl));
        waitFor(() -> products.getFollowProductAdapter().getProducts().get(0).getFavoritesId().equals("FT99"));

        // A tap opens the product's detail.
        row(productList, 0).findViewById(R.id.product_rl_ll).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1006", detail.getStringExtra("product_id"));

        // The brand tab: its list loads when the empty list reaches its bottom, refreshes, and a tap opens the brand.
        ((TabLayout) a.findViewById(R.id.tl_follow_type)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_follow)).getCurrentItem());
        waitFor(() -> brands.getView() != null);
        RecyclerView brandList = brands.getView().findViewById(R.id.brand_rv);
        row(brandList, 0);
        waitFor(() -> brands.getMFollowBrandAdapter().getBrands().size() == 1);
        assertEquals("B01", brands.getMFollowBrandAdapter().getBrands().get(0).getBrandId());
        JsonArray favBrands = vip().getAsJsonArray("favBrands");
        favBrands.add("B02");
        pull(brands.getView().findViewById(R.id.brand_sl));
        waitFor(() -> brands.getMFollowBrandAdapter().getBrands().size() == 2);
        assertEquals("B02", brands.getMFollowBrandAdapter().getBrands().get(0).getBrandId());
        row(brandList, 0).findViewById(R.id.brand_rl_ll).performClick();
        Intent brand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandHomeActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("B02", brand.getStringExtra("brandId"));
    }
}
