/*
 * Tests the cart page inside HomeActivity and the separate CartInvalidActivity against the backend
 * JSON held in backend.state. The static helpers read and write a user's cart and favProducts
 * arrays while holding the backend's monitor, and ConfirmOrderTest reuses them. openCart has to
 * run after the activity is set up; click and the intent helpers idle the main looper or poll, so
 * assertions see the work a click posted. In the cart list each brand takes a header row, one row
 * per valid line and a bottom row, which is where the row positions in the comments come from.
 */
package com.brinonia.distribution.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.cart.CartInvalidActivity;
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.bean.cart.ShoppingCartTopData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cart.adapter.ShoppingCartAdapter;
import app.classify.filter.CartFragment;
import backend.StandInBackend;

/** J17 the cart, J15 its "移入关注", J18 the invalid lines. */
public class CartTest extends AppTest {

    // ------------------------------------------------------------ steps shared with ConfirmOrderTest

    static void addLine(StandInBackend backend, String account, String cartId, String goodsId, int qty) {
        // The new line is built and appended while holding the backend's monitor, as every helper
        // here does, so the JSON is not changed in the middle of another synchronized access.
        synchronized (backend) {
            JsonObject line = new JsonObject();
            line.addProperty("cartId", cartId);
            line.addProperty("goodsId", goodsId);
            line.addProperty("qty", qty);
            line.addProperty("addDate", "2024-06-01 10:00:00");
            user(backend, account).getAsJsonArray("cart").add(line);
        }
    }

    /** The line's quantity on the stand-in, or -1 when the line is gone. */
    static int qty(StandInBackend backend, String account, String cartId) {
        // Returns the quantity of the first line with that cartId; -1 is never a real quantity, so
        // it signals a deleted line.
        synchronized (backend) {
            for (JsonElement l : user(backend, account).getAsJsonArray("cart"))
                if (l.getAsJsonObject().get("cartId").getAsString().equals(cartId)) return l.getAsJsonObject().get("qty").getAsInt();
        }
        return -1;
    }

    /**
     * True as soon as any favProducts entry has the product id; an empty array gives false.
     */
    static boolean follows(StandInBackend backend, String account, String productId) {
        synchronized (backend) {
            for (JsonElement f : user(backend, account).getAsJsonArray("favProducts"))
                if (f.getAsJsonObject().get("productId").getAsString().equals(productId)) return true;
        }
        return false;
    }

    /** Home, then the cart tab (page 2), with its list loaded. */
    static CartFragment openCart(HomeActivity home) {
        // Finds the CartFragment that HomeActivity has already added; get() throws if there is
        // none, which fails the test.
        CartFragment cart = (CartFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartFragment).findFirst().get();
        // Waits until the fragment's adapter exists and holds rows before selecting the tab at
        // index 2, then waits again so the list is loaded after the switch.
        until(() -> cart.getCartAdapter() != null && cart.getCartAdapter().getItemCount() > 0);
        ((TabLayout) home.findViewById(R.id.tl_tab)).getTabAt(2).select();
        until(() -> cart.getCartAdapter().getItemCount() > 0);
        return cart;
    }

    static void click(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(android.app.Activity activity) {
        // Waits until some intent is recorded, then takes it from the queue.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started intent for that screen, skipping the ones started before it. */
    static Intent started(android.app.Activity activity, Class<?> screen) {
        until(() -> {
            Intent next;
            // Drops queued intents for other screens one by one, leaving the wanted one at the
            // head so getNextStartedActivity below returns it.
            while ((next = shadowOf(activity).peekNextStartedActivity()) != null
                    && !next.getComponent().getClassName().equals(screen.getName())) shadowOf(activity).getNextStartedActivity();
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    // ------------------------------------------------------------ J17

    @Test
    public void cartListsByBrandAndChecksOutTheTickedLines() throws Exception {
        login("dealer01", "dealer123");
        addLine(backend, "dealer01", "C9", "G1004-1", 1);   // 木语, next to the off-shelf C2
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        View page = cart.requireView();
        RecyclerView list = page.findViewById(R.id.shopping_cart_rl);

        // newest first, by brand: 木语 [C9] (C2 is off-shelf), then 森居家具 [C1]; each brand has a bottom row
        assertEquals(6, list.getAdapter().getItemCount());
        // Six rows: 木语's header, C9 and its bottom row at 0 to 2, then 森居家具's header, C1 and its
        // bottom row at 3 to 5.
        assertEquals("木语", text(row(list, 0), R.id.shopping_cart_name_in_tv));
        assertTrue(text(row(list, 1), R.id.shopping_cart_details_rl_tv).startsWith("岩板餐桌"));
        assertEquals("森居家具", text(row(list, 3), R.id.shopping_cart_name_in_tv));
        assertEquals("1件商品失效了", text(page, R.id.shopping_cart_invalid_num_tv));

        allowClick();
        page.findViewById(R.id.shopping_btn_closing).performClick();
        // With nothing ticked the checkout is refused with a toast, and no screen is started.
        assertEquals("请勾选产品！！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());

        click(list, 3, R.id.shopping_cart_top_in_cb);       // the brand 森居家具: C1, 5600 each
        // One line of quantity 1 at 5600 each gives 5600.0, and the button counts one ticked line.
        assertEquals("￥5600.0", text(page, R.id.shopping_tv_total_price));
        assertEquals("结算(1)", text(page, R.id.shopping_btn_closing));
        allowClick();
        page.findViewById(R.id.shopping_btn_closing).performClick();
        Intent confirm = nextStarted(home);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The cartIds extra is JSON text; it must carry C1 and not the unticked C9.
        assertTrue(confirm.getStringExtra("cartIds").contains("\"cartId\":\"C1\""));
        assertFalse(confirm.getStringExtra("cartIds").contains("C9"));
        assertEquals(1, confirm.getIntExtra("numInt", 0));
        assertEquals("5600.0", confirm.getStringExtra("priceStr"));

        // The invalid-lines area opens the separate invalid cart screen.
        page.findViewById(R.id.shopping_invalid_cl).performClick();
        assertEquals(CartInvalidActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void totalFollowsThePriceRulesAndQuantityStaysBetweenOneAndStock() throws Exception {
        login("vip01", "vip123");
        addLine(backend, "vip01", "C7", "G1007-1", 3);      // 床头壁灯: 98, stock 3
        addLine(backend, "vip01", "C8", "G1001-1", 2);      // 云朵布艺沙发 on special: 1980, vip 1780
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        View page = cart.requireView();
        RecyclerView list = page.findViewById(R.id.shopping_cart_rl);   // 0 森居家具, 1 C8, 2, 3 光年灯饰, 4 C7, 5

        click(list, 1, R.id.shopping_cart_in_rl_cb);         // its brand's only line: the brand is ticked too
        assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.shopping_cart_top_in_cb)).isChecked());
        assertEquals("￥3560.0", text(page, R.id.shopping_tv_total_price));      // 2 x vip price 1780
        page.findViewById(R.id.shopping_check_all).performClick();
        // Ticking all adds C7 at 3 x 98 = 294, so 3560 + 294 = 3854.
        until(() -> text(page, R.id.shopping_tv_total_price).equals("￥3854.0"));  // + 3 x 98
        assertEquals("结算(2)", text(page, R.id.shopping_btn_closing));

        click(list, 4, R.id.shopping_cart_add_rl_tv);        // already at stock
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // C8 goes from 2 to 1, so the total becomes 1780 + 294 = 2074.
        click(list, 1, R.id.shopping_cart_minus_rl_tv);
        until(() -> qty(backend, "vip01", "C8") == 1);
        until(() -> text(page, R.id.shopping_tv_total_price).equals("￥2074.0"));
        assertEquals("1", text(row(list, 1), R.id.shopping_cart_num_rl_et));
        click(list, 1, R.id.shopping_cart_minus_rl_tv);      // not below 1
        assertEquals("购物车数量不能少于1件", ShadowToast.getTextOfLatestToast());
        // Adding takes C8 back to 2.
        click(list, 1, R.id.shopping_cart_add_rl_tv);
        until(() -> qty(backend, "vip01", "C8") == 2);
        // C7 stays at 3 because the add at stock was refused.
        assertEquals(3, qty(backend, "vip01", "C7"));

        page.findViewById(R.id.shopping_check_all).performClick();   // everything was ticked: untick all
        until(() -> text(page, R.id.shopping_btn_closing).equals("结算(0)"));
    }

    @Test
    public void editModeDeletesAndMovesTickedLinesToFollows() throws Exception {
        login("dealer01", "dealer123");
        addLine(backend, "dealer01", "C9", "G1004-1", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        View page = cart.requireView();
        RecyclerView list = page.findViewById(R.id.shopping_cart_rl);   // 0 木语, 1 C9, 2, 3 森居家具, 4 C1, 5

        // The edit toggle swaps the total area for the delete and follow buttons.
        page.findViewById(R.id.shopping_tv_edit_or_complete).performClick();
        assertEquals("完成", text(page, R.id.shopping_tv_edit_or_complete));
        assertEquals(View.VISIBLE, page.findViewById(R.id.shopping_rl_delete_or_collect).getVisibility());
        page.findViewById(R.id.shopping_tv_edit_or_complete).performClick();   // done: the total shows again
        assertEquals("编辑", text(page, R.id.shopping_tv_edit_or_complete));
        assertEquals(View.VISIBLE, page.findViewById(R.id.shopping_price).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.shopping_tv_total_price).getVisibility());
        page.findViewById(R.id.shopping_tv_edit_or_complete).performClick();

        click(list, 1, R.id.shopping_cart_in_rl_cb);
        page.findViewById(R.id.shopping_btn_cart_delete).performClick();
        // Waits for both the backend line to be gone and the list to drop 木语's three rows, leaving
        // 3.
        until(() -> qty(backend, "dealer01", "C9") == -1 && list.getAdapter().getItemCount() == 3);

        click(list, 1, R.id.shopping_cart_in_rl_cb);         // C1, now the only valid line
        page.findViewById(R.id.purchase_to_collect).performClick();
        // Moving to follows adds P1002, the product behind C1, and removes the line from the cart.
        until(() -> follows(backend, "dealer01", "P1002"));
        assertEquals(-1, qty(backend, "dealer01", "C1"));
        until(() -> "收藏成功！！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnActivityPriceAndPicture() throws Exception {
        login("vip01", "vip123");
        addLine(backend, "vip01", "C8", "G1001-1", 1);      // 云朵布艺沙发, activity status 1: vip price shown
        addLine(backend, "vip01", "C7", "G1003-1", 1);      // 北欧实木双人床, activity status 2: never shown
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        // Collects the real rows for C8 and then C7 from the live adapter, in that order.
        List<ShoppingCartTopData> rows = new ArrayList<>();
        for (String cartId : new String[] {"C8", "C7"})
            for (ShoppingCartTopData data : cart.getCartAdapter().getItems())
                if (data.getCartItem() != null && data.getCartItem().getCartId().equals(cartId)) rows.add(data);
        // A third row parsed from JSON with an empty product, so it has no pictures; viewType
        // 10002 is the same type the line holder below is created for.
        rows.add(new Gson().fromJson("{\"viewType\":10002,\"cartItem\":{\"cartId\":\"C0\",\"edsProduct\":{}}}", ShoppingCartTopData.class));
        // A separate adapter over just these rows, with one holder bound again and again, just as
        // RecyclerView reuses a holder.
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(home, rows);   // 0 C8, 1 C7, 2 a line without pictures
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(cart.requireView().findViewById(R.id.shopping_cart_rl), 10002);
        View actPrice = holder.itemView.findViewById(R.id.shopping_act_price_tv);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, actPrice.getVisibility());
        // Rebinding the same holder with C7 has to hide the activity price that C8 showed.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, actPrice.getVisibility());
        adapter.onBindViewHolder(holder, 0);
        // Clearing the vip flag on C8's row hides its activity price on the next bind.
        rows.get(0).setVipUser(0);                           // the same line without the card
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, actPrice.getVisibility());
        // After binding the line without pictures, binding C8 again has to show its picture.
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.shopping_cart_img_rl_im).getVisibility());
    }

    // ------------------------------------------------------------ J15 (cart part)

    @Test
    public void rowButtonsFollowAndDeleteAfterTheirDialog() throws Exception {
        login("dealer01", "dealer123");
        addLine(backend, "dealer01", "C9", "G1004-1", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        RecyclerView list = cart.requireView().findViewById(R.id.shopping_cart_rl);

        click(list, 4, R.id.shopping_right_collect_rl_tv);   // C1: "移入关注"
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the dialog that the row button opened.
        dialog.findViewById(R.id.cart_dialog_delete_tv).performClick();
        until(() -> follows(backend, "dealer01", "P1002"));
        until(() -> !dialog.isShowing());
        assertEquals(1, qty(backend, "dealer01", "C1"));      // following keeps the line

        click(list, 1, R.id.shopping_right_delete_rl_tv);    // C9: "删除"
        ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_delete_tv).performClick();
        // Deleting C9 drops 木语's group, leaving 森居家具's three rows.
        until(() -> qty(backend, "dealer01", "C9") == -1 && list.getAdapter().getItemCount() == 3);
    }

    // ------------------------------------------------------------ J18

    @Test
    public void offShelfLinesListApartAndAreClearedOrFollowed() throws Exception {
        login("dealer01", "dealer123");
        // P1004 gets status 0 before C9 is added, so C9's product is off the shelf.
        synchronized (backend) {
            for (JsonElement p : backend.state.getAsJsonArray("products"))
                if (p.getAsJsonObject().get("productId").getAsString().equals("P1004")) p.getAsJsonObject().addProperty("status", 0);
        }
        addLine(backend, "dealer01", "C9", "G1004-1", 1);
        CartInvalidActivity invalid = Robolectric.buildActivity(CartInvalidActivity.class).setup().get();
        RecyclerView list = invalid.findViewById(R.id.cart_invalid_rv);
        until(() -> list.getAdapter().getItemCount() == 3);   // C9, C2, the brand's bottom row
        // The header counts the two invalid lines, C9 and C2.
        assertEquals("失效商品2件", text(invalid.getWindow().getDecorView(), R.id.cart_invalid_name_top_tv));
        assertEquals("商品已下架", text(row(list, 0), R.id.cart_invalid_money_tv));
        // The invalid row still shows the product's size text.
        assertEquals("长1600mm,宽800mm,高750mm", text(row(list, 0), R.id.cart_invalid_white_tv));

        // Ticking C9 and pressing delete removes only that line.
        click(list, 0, R.id.cart_invalid_in_cb);
        invalid.findViewById(R.id.cart_invalid_delete_rv).performClick();
        until(() -> qty(backend, "dealer01", "C9") == -1);
        until(() -> text(invalid.getWindow().getDecorView(), R.id.cart_invalid_name_top_tv).equals("失效商品1件"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The valid line C1 is left alone.
        assertEquals(1, qty(backend, "dealer01", "C1"));

        click(list, 0, R.id.cart_invalid_in_cb);              // C2
        // Following the ticked C2 adds P1005 to follows and removes the line from the cart.
        invalid.findViewById(R.id.cart_invalid_attention_rv).performClick();
        until(() -> follows(backend, "dealer01", "P1005"));
        assertEquals(-1, qty(backend, "dealer01", "C2"));
    }
}
