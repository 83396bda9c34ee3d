/*
 * Drives the classify tab of the home screen through one long scenario. After login it selects tab
 * 1 and reads the fragment's group-title, option and letter lists. It then taps options in three
 * groups and checks that the filter button's text follows the count for the picked combination.
 * Picks add up across groups, so the order of taps matters: each later count depends on the
 * earlier picks staying selected. Finally it checks that the button starts the product list with
 * the picks in a params map, and that clean empties them so a click only toasts.
 */
package com.brinonia.distribution.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.product.ProductFilterActivity;
import com.brinonia.distribution.bean.classify.FilterSub;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.classify.adapter.FilterSubAdapter;
import app.classify.filter.ClassifyFilterFragment;
import app.media.ToastUtils;

/** J9: the classify tab of the home screen filters the stand-in's catalog and opens the product list. */
public class ClassifyFilterTest extends AppTest {

    /** Taps row `position` of a list (after the posted adapter swaps have run). */
    private static void tap(RecyclerView list, int position) {
        // Runs posted main-looper work first, so the adapter being tapped is the one the last tap
        // swapped in rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // A 1920-pixel layout makes sure the scrolled-to row is bound;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        layOut(list, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling again lets the click's posted effects land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads names from the adapter's data rather than from views, so it works before layout; the
     * cast fails on any other adapter, which is why the first wait checks the type.
     */
    private static List<String> options(RecyclerView content) {
        List<String> names = new ArrayList<>();
        for (FilterSub sub : ((FilterSubAdapter) content.getAdapter()).getSubs()) names.add(sub.getName());
        return names;
    }

    @Test
    public void filterGroupsFillPicksCountBrandIndexScrollsCleanResetsAndFilterOpensTheList() throws Exception {
        login("dealer01", "dealer123");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tl_tab)).getTabAt(1).select();
        ClassifyFilterFragment page = (ClassifyFilterFragment) a.getPagerAdapter().getFragments().get(1);
        View root = page.requireView();
        RecyclerView titles = root.findViewById(R.id.rv_type_title);
        RecyclerView content = root.findViewById(R.id.rv_content);
        RecyclerView letters = root.findViewById(R.id.rv_letter);
        TextView filter = root.findViewById(R.id.tv_filter);

        // The options load asynchronously; four names means the first group's data has arrived.
        waitFor(() -> content.getAdapter() instanceof FilterSubAdapter && options(content).size() == 4);
        assertEquals(Arrays.asList("沙发", "床", "餐桌", "灯具"), options(content));
        tap(content, 0);
        waitFor(() -> filter.getText().toString().equals("共检索到3款产品"));

        // Switching to the second group keeps the first pick, so its own pick narrows the count
        // from 3 to 1.
        tap(titles, 1);
        assertEquals(Arrays.asList("现代简约", "新中式", "北欧"), options(content));
        tap(content, 2);
        waitFor(() -> filter.getText().toString().equals("共检索到1款产品"));

        // Brands, grouped under their letters; a letter scrolls the list to its group.
        tap(titles, 5);
        // Only the brand group shows the letter index, with one letter per group.
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(Arrays.asList("G", "M", "S"), page.getMLetterAdapter().getLetters());
        LinearLayoutManager brands = (LinearLayoutManager) content.getLayoutManager();
        // A 60-pixel viewport shows only the first rows, so position 4 starts off screen and the
        // later check proves the letter click scrolled to it.
        layOut(content, 60);
        assertTrue(brands.findLastVisibleItemPosition() < 4);
        layOut(letters, 600);
        // The third letter's group is expected to begin at list position 4.
        letters.findViewHolderForAdapterPosition(2).itemView.performClick();
        layOut(content, 60);
        assertTrue(brands.findFirstVisibleItemPosition() <= 4 && 4 <= brands.findLastVisibleItemPosition());
        // The brand pick narrows the count to 0, yet the filter still opens the list below.
        tap(content, 3);
        waitFor(() -> filter.getText().toString().equals("共检索到0款产品"));

        filter.performClick();
        // getNextStartedActivity pops the recorded intent, so the null check at the end sees only
        // starts made after this one.
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductFilterActivity.class.getName(), list.getComponent().getClassName());
        Map<?, ?> params = (Map<?, ?>) list.getSerializableExtra("params");
        assertEquals("沙发", params.get("typeName"));
        assertEquals("北欧", params.get("productStyle"));
        assertEquals("B02", params.get("brandId"));
        // The map carries only the picked filters, with no paging key.
        assertFalse(params.containsKey("pageNumber"));

        // Clean drops every pick, so the text returns to the empty prompt and the next click only
        // sets the toast message.
        root.findViewById(R.id.tv_clean).performClick();
        assertEquals("未选择筛选条件", filter.getText().toString());
        filter.performClick();
        assertEquals("未选择筛选条件", ToastUtils.INSTANCE.getMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
