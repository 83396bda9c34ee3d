/*
 * Robolectric tests that open the product filter screen with or without a keyword and log in first
 * through the shared test base. Each test drives the screen through its views and then polls with
 * waitFor until the list of products and the footer text settle. The pagination, pull-to-refresh,
 * sort, layout-switch and empty-result paths are each checked against the product order the
 * backend returns. One test edits the backend's in-memory state directly so that the refreshed
 * data can be told apart from the data already loaded.
 */
package com.brinonia.distribution.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.brinonia.distribution.activity.product.ProductFilterActivity;
import com.brinonia.distribution.bean.product.ProductSearch;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.product.list.ProductSearchAdapter;
import app.product.list.ProductSearchListAdapter;
import app.ui.BlankView;

/** J11: the product list for a keyword or filter, against the stand-in (7 products on sale, 5 a page). */
public class ProductListTest extends AppTest {

    /**
     * The params map carries "search" only when a keyword is given, while "search_content" is
     * always put, even as null. Robolectric's setup() runs the activity through create, start and
     * resume, so its first request is already under way on return.
     */
    private static ProductFilterActivity open(String search) {
        HashMap<String, Object> params = new HashMap<>();
        if (search != null) params.put("search", search);
        Intent intent = new Intent(context(), ProductFilterActivity.class).putExtra("params", params).putExtra("search_content", search);
        return Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();
    }

    /**
     * The view is laid out on every call so that its children exist; child lookups and view-holder
     * lookups find nothing in a RecyclerView that has never had a layout pass.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_product_filter_list);
        layOut(rv);
        return rv;
    }

    private static List<String> ids(ProductFilterActivity a) {
        List<String> ids = new ArrayList<>();
        for (ProductSearch.ProductData p : a.getProductList()) ids.add(p.getProductId());
        return ids;
    }

    /**
     * This returns "" while no footer row is attached, so a waitFor condition stays false instead
     * of throwing.
     */
    private static String footer(Activity a) {
        TextView text = list(a).findViewById(R.id.tv_loading_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void listPagesToTheEndRefreshesSwitchesLayoutAndOpensDetailAndCart() throws Exception {
        login("dealer01", "dealer123");
        ProductFilterActivity a = open(null);
        String end = a.getString(R.string.load_complete);
        // Binding the last row (the footer) asks for the next page until the stand-in ends the list.
        waitFor(() -> footer(a).equals(end) && ids(a).size() == 7);
        // Equality of the lists checks order as well as membership, so all pages must arrive in
        // sequence with no row repeated.
        assertEquals(Arrays.asList("P1001", "P1002", "P1003", "P1004", "P1006", "P1007", "P1008"), ids(a));

        // Pull to refresh starts again from the first page.
        for (JsonElement p : backend.state.getAsJsonArray("products")) {
            // The renamed first product lets the wait below tell a fresh first page from the rows
            // already held.
            if (p.getAsJsonObject().get("productId").getAsString().equals("P1001")) p.getAsJsonObject().addProperty("productName", "云朵沙发二代");
        }
        SwipeRefreshLayout refresh = a.findViewById(R.id.sl_refresh);
        // setRefreshing(true) on its own never calls the listener, so the private listener is read
        // by reflection and called to act like a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The wait needs both conditions: the spinner has stopped and row 0 carries the new name.
        waitFor(() -> !refresh.isRefreshing() && a.getProductList().get(0).getProductName().equals("云朵沙发二代"));

        // The switch changes grid cells to list rows and back.
        CheckBox type = a.findViewById(R.id.cb_product_filter_type);
        // Each list(a) call below lays the view out again, so the checks see the adapter and
        // layout manager set by the switch.
        type.setChecked(false);
        assertTrue(list(a).getAdapter() instanceof ProductSearchListAdapter);
        assertFalse(list(a).getLayoutManager() instanceof GridLayoutManager);
        type.setChecked(true);
        assertTrue(list(a).getAdapter() instanceof ProductSearchAdapter);
        assertTrue(list(a).getLayoutManager() instanceof GridLayoutManager);

        // In the default order position 1 is P1002, so the detail intent must carry that id.
        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("P1002", opened(a, ProductDetailActivity.class).getStringExtra("product_id"));
        a.findViewById(R.id.iv_cart).performClick();
        assertEquals("purchaseFragment", opened(a, HomeActivity.class).getStringExtra("showFragmentType"));
    }

    /** Pages (binding the footer asks for the next page) until the list ends with these products. */
    private static void pagesToTheEnd(ProductFilterActivity a, List<String> expected) {
        // A bare footer check could pass on the previous sort's completed list, so the exact order
        // is also required.
        String end = a.getString(R.string.load_complete);
        waitFor(() -> footer(a).equals(end) && ids(a).equals(expected));
    }

    @Test
    public void sortBySalesAndByPriceTogglesAscendingAndDescendingAndPagesAgain() throws Exception {
        login("dealer01", "dealer123");
        ProductFilterActivity a = open(null);
        List<String> byDefault = Arrays.asList("P1001", "P1002", "P1003", "P1004", "P1006", "P1007", "P1008");
        // Each list is the order after the first click on its header; a second click expects the
        // reverse.
        List<String> bySales = Arrays.asList("P1008", "P1004", "P1002", "P1003", "P1007", "P1001", "P1006");
        List<String> byPrice = Arrays.asList("P1007", "P1006", "P1008", "P1004", "P1001", "P1002", "P1003");
        pagesToTheEnd(a, byDefault);

        // After the end was reached, each sort starts from page 1 and pages again to its last product.
        TextView sales = a.findViewById(R.id.tv_sales_volume);
        sales.performClick();
        pagesToTheEnd(a, bySales);
        assertTrue(sales.isSelected());
        sales.performClick();
        pagesToTheEnd(a, reversed(bySales));

        TextView price = a.findViewById(R.id.tv_price);
        price.performClick();
        pagesToTheEnd(a, byPrice);
        // Choosing price must clear the sales header's selected state.
        assertFalse(sales.isSelected());
        price.performClick();
        pagesToTheEnd(a, reversed(byPrice));
        // A third click restores the first order, so the header alternates between two directions.
        price.performClick();
        pagesToTheEnd(a, byPrice);

        a.findViewById(R.id.tv_comprehensive).performClick();
        pagesToTheEnd(a, byDefault);
    }

    @Test
    public void keywordWithoutMatchesShowsTheBlankView() throws Exception {
        login("dealer01", "dealer123");
        ProductFilterActivity a = open("沙发");
        waitFor(() -> ids(a).equals(Arrays.asList("P1001", "P1002", "P1008")));
        // The keyword is echoed in the filter label.
        assertEquals("沙发", ((TextView) a.findViewById(R.id.tv_search_filter)).getText().toString());

        ProductFilterActivity none = open("不存在的商品");
        // The adapter is checked first, because the blank row only appears once the empty result
        // has been bound.
        waitFor(() -> list(none).getAdapter() != null && list(none).getChildAt(0) instanceof BlankView);
        assertEquals("没有找到相关结果，请更换搜索条件~", ((BlankView) list(none).getChildAt(0)).tipView.getText().toString());
    }

    @Test
    public void reusedCellsAndRowsShowTheActivityOfTheirOwnProduct() throws Exception {
        login("dealer01", "dealer123");
        ProductFilterActivity a = open(null);
        waitFor(() -> footer(a).equals(a.getString(R.string.load_complete)) && ids(a).size() == 7);
        for (boolean grid : new boolean[] {true, false}) {
            ((CheckBox) a.findViewById(R.id.cb_product_filter_type)).setChecked(grid);
            RecyclerView rv = a.findViewById(R.id.rv_product_filter_list);
            // Scrolling a short list down and up gives the views of cells that left it to the cells that come in.
            rv.setItemViewCacheSize(0);
            // A cache size of 0 sends views that scroll out straight to the recycled pool, so they
            // are rebound to other products. The short height keeps few cells on screen.
            layOut(rv, 150);
            // There are 40 steps of +50 followed by 40 of −50, so the view moves 2000 down and
            // then back to the start.
            for (int step = 0; step < 80; step++) {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View cell = rv.getChildAt(i);
                    View price = cell.findViewById(grid ? R.id.product_act_price_tv : R.id.tv_activity_price);
                    // Rows without this price view, such as the footer, are skipped.
                    if (price == null) continue;
                    ProductSearch.ProductData p = a.getProductList().get(rv.getChildAdapterPosition(cell));
                    // The product id is the assertion message, so a stale view names the product
                    // it was wrongly showing.
                    assertEquals(p.getProductId(), p.getActStatus() > 0, price.isShown());
                    assertEquals(p.getProductId(), p.getActStatus() > 0 && p.getShowActIcon() == 1, cell.findViewById(R.id.iv_activity_image).isShown());
                    // a list row shows the retail price in its no-activity layout only
                    assertEquals(p.getProductId(), grid || p.getActStatus() == 0, cell.findViewById(R.id.tv_original_price).isShown());
                }
                // scrollBy only moves as far as the content allows, so at the ends a step can
                // recycle nothing.
                rv.scrollBy(0, step < 40 ? 50 : -50);
            }
        }
    }

    private static List<String> reversed(List<String> ids) {
        // The list is copied so that the caller's list keeps its order.
        List<String> r = new ArrayList<>(ids);
        java.util.Collections.reverse(r);
        return r;
    }
}
