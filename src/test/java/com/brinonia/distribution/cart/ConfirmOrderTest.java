/*
 * Tests the confirm-order and pay-success screens. checkout goes through the real cart: it ticks
 * every line, presses checkout, and builds ConfirmOrderActivity from the intent the cart started,
 * so the screen gets the cart's own extras. Orders are read from the backend's orders array,
 * filtered by the _user property. PayTask holds a static paid or unpaid answer, which the @After
 * method sets back to unpaid so no test leaks it to the next. Address and logistics picks are
 * answered with ShadowActivity.receiveResult, using the request codes the screen used.
 */
package com.brinonia.distribution.cart;

import static com.brinonia.distribution.cart.CartTest.addLine;
import static com.brinonia.distribution.cart.CartTest.nextStarted;
import static com.brinonia.distribution.cart.CartTest.openCart;
import static com.brinonia.distribution.cart.CartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity;
import com.brinonia.distribution.activity.home.HomeActivity;
import com.brinonia.distribution.activity.mine.AddressSelectActivity;
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity;
import com.brinonia.distribution.activity.mine.OrderActivity;
import com.brinonia.distribution.activity.mine.PaySuccessActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cart.ConfirmOrderAddressCallback;
import app.classify.filter.CartFragment;
import cn.belreren.base.bean.RespMsg;

/** J19 confirm order and pay, J20 pay success. */
public class ConfirmOrderTest extends AppTest {

    @After
    public void payTaskAnswersUnpaidAgain() {
        // The answer is static and outlives the test, so it is reset after each one.
        PayTask.setAnswerPaid(false);
    }

    /** Ticks the whole cart, checks out and opens the confirm screen with the cart's intent. */
    private ConfirmOrderActivity checkout(String account) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CartFragment cart = openCart(home);
        // Waits until the cart has stored the default address data in the "address" preferences;
        // channel01 is exempt because its test expects no address or logistics, so the key never
        // appears.
        until(() -> context().getSharedPreferences("address", Context.MODE_PRIVATE).contains("companyName")
                || account.equals("channel01"));
        // Ticking all means every valid line in the cart goes into the order.
        cart.requireView().findViewById(R.id.shopping_check_all).performClick();
        allowClick();
        cart.requireView().findViewById(R.id.shopping_btn_closing).performClick();
        Intent intent = nextStarted(home);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    private List<JsonObject> orders(String account) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (backend) {
            for (JsonElement o : backend.state.getAsJsonArray("orders"))
                if (o.getAsJsonObject().get("_user").getAsString().equals(account)) mine.add(o.getAsJsonObject());
        }
        return mine;
    }

    /**
     * Appends to what the box already holds and then confirms, so an empty text keeps the earlier
     * remark.
     */
    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.confirm_order_dialog_et)).getText().append(text);
        dialog.findViewById(R.id.confirm_order_dialog_ll).performClick();
    }

    @Test
    public void submitWithoutAddressAndLogisticsIsRefused() throws Exception {
        login("channel01", "channel123");
        addLine(backend, "channel01", "C9", "G1004-1", 1);
        ConfirmOrderActivity confirm = checkout("channel01");
        // Loading with no address shows this toast.
        until(() -> "地址是空请填写~~".equals(ShadowToast.getTextOfLatestToast()));
        confirm.findViewById(R.id.confirm_order_btn_closing).performClick();
        // Submitting is refused, and no order reaches the backend.
        assertEquals("地址与物流数据是空，请填写！", ShadowToast.getTextOfLatestToast());
        assertTrue(orders("channel01").isEmpty());

        // an address list that now has one: the prompt goes, the logistics row still says 未设置
        new ConfirmOrderAddressCallback(confirm, confirm).onNext(new Gson().fromJson("{\"code\":200,\"data\":[{}]}", RespMsg.class));
        // Feeding the callback one empty address is enough to hide the empty-address prompt.
        assertEquals(View.GONE, confirm.findViewById(R.id.confirm_order_null_tv).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_order_set_tv).getVisibility());
    }

    @Test
    public void submitMakesOneOrderPerBrandWithPickedAddressAndRemarksThenUnpaidOpensUnpaidOrders() throws Exception {
        login("dealer01", "dealer123");
        addLine(backend, "dealer01", "C9", "G1004-1", 2);
        synchronized (backend) {
            // A second address A9 and logistics L9 are added so the pick screens have something
            // other than the defaults to return.
            JsonObject a = new JsonObject();
            a.addProperty("addressId", "A9");
            a.addProperty("receiver", "王五");
            a.addProperty("mobilePhone", "13900000009");
            a.addProperty("address", "北京路1号");
            user(backend, "dealer01").getAsJsonArray("addresses").add(a);
            JsonObject l = new JsonObject();
            l.addProperty("logisticsId", "L9");
            l.addProperty("companyName", "快运物流");
            user(backend, "dealer01").getAsJsonArray("logistics").add(l);
        }
        ConfirmOrderActivity confirm = checkout("dealer01");
        View screen = confirm.getWindow().getDecorView();
        RecyclerView list = confirm.findViewById(R.id.confirm_order_rv);
        // by brand: 木语 [C9] + its remark row, 森居家具 [C1] + its remark row
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 0 is 木语's header and row 1 is C9, quantity 2.
        assertEquals("木语", text(row(list, 0), R.id.confirm_order_name_top_tv));
        assertEquals("x2", text(row(list, 1), R.id.confirm_order_productCount_tv));
        // Before any pick the screen shows the default receiver and logistics company.
        assertEquals("林晓", text(screen, R.id.confirm_order_name_tv));
        assertEquals("顺德安达物流", text(screen, R.id.confirm_order_company_logistics_tv));

        ShadowActivity shadow = shadowOf(confirm);
        confirm.findViewById(R.id.confirm_order_address_cl).performClick();
        // The address row starts AddressSelectActivity for result with request code 101; the reply
        // carries the chosen address as JSON.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(AddressSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(101, pick.requestCode);
        shadow.receiveResult(pick.intent, 101, new Intent().putExtra("receiverAddress",
                "{\"addressId\":\"A9\",\"receiver\":\"王五\",\"mobilePhone\":\"13900000009\",\"address\":\"北京路1号\"}"));
        confirm.findViewById(R.id.confirm_order_logistics_cl).performClick();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(LogisticsSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(102, pick.requestCode);
        // The logistics pick uses code 102 and returns its choice as JSON in logisticsBean.
        shadow.receiveResult(pick.intent, 102, new Intent().putExtra("logisticsBean", "{\"logisticsId\":\"L9\",\"companyName\":\"快运物流\"}"));
        assertEquals("王五", text(screen, R.id.confirm_order_name_tv));
        assertEquals("快运物流", text(screen, R.id.confirm_order_company_logistics_tv));

        row(list, 1).findViewById(R.id.confirm_order_address_iv).performClick();   // C9's own remark
        type(ShadowDialog.getLatestDialog(), "轻放");
        assertEquals("轻放", text(row(list, 1), R.id.confirm_order_in_tv));
        row(list, 1).findViewById(R.id.confirm_order_address_iv).performClick();   // reopened and confirmed: kept
        // Appending nothing and confirming keeps the line remark.
        type(ShadowDialog.getLatestDialog(), "");
        assertEquals("轻放", text(row(list, 1), R.id.confirm_order_in_tv));
        StringBuilder tooLong = new StringBuilder();
        // 210 characters, ten over the 200 the order remark keeps.
        for (int n = 0; n < 210; n++) tooLong.append('字');
        row(list, 2).findViewById(R.id.confirm_order_address_bo_iv).performClick();  // 木语's order remark
        type(ShadowDialog.getLatestDialog(), tooLong.toString());
        assertEquals(200, text(row(list, 2), R.id.confirm_order_botton_tv).length());
        row(list, 2).findViewById(R.id.confirm_order_address_bo_iv).performClick();  // reopened full
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = dialog.findViewById(R.id.confirm_order_dialog_et);
        box.setSelection(200);
        box.getText().insert(200, "再加五个字");             // pasted at the end: cut back, cursor kept at the end
        assertEquals(200, box.length());
        assertEquals(200, box.getSelectionStart());
        dialog.findViewById(R.id.confirm_order_dialog_ll).performClick();

        confirm.findViewById(R.id.confirm_order_btn_closing).performClick();
        // One order per brand: 木语 and 森居家具 give two.
        until(() -> orders("dealer01").size() == 2);
        for (JsonObject order : orders("dealer01")) {
            assertEquals("王五", order.get("receiver").getAsString());
            assertEquals("快运物流", order.get("logisticsName").getAsString());
            // B02 is the brand whose order holds C9, so it carries the capped remark, the line
            // remark and the count of 2.
            if (order.get("brandId").getAsString().equals("B02")) {
                assertEquals(200, order.get("remark").getAsString().length());
                JsonObject line = order.getAsJsonArray("dsOrderDetails").get(0).getAsJsonObject();
                assertEquals("轻放", line.get("remark").getAsString());
                assertEquals(2, line.get("count").getAsInt());
            }
        }
        // Skips any other screens started on the way and takes the order list intent.
        Intent next = started(confirm, OrderActivity.class);
        assertEquals(1, next.getIntExtra("status", 0));    // the unpaid tab
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void paidOpensPaySuccess() throws Exception {
        // Set before checkout so the pay step answers paid.
        PayTask.setAnswerPaid(true);
        login("dealer01", "dealer123");
        ConfirmOrderActivity confirm = checkout("dealer01");
        confirm.findViewById(R.id.confirm_order_btn_closing).performClick();
        assertEquals(PaySuccessActivity.class.getName(), started(confirm, PaySuccessActivity.class).getComponent().getClassName());
        // Only C1 is in dealer01's cart, so one brand and one order.
        assertEquals(1, orders("dealer01").size());
    }

    // ------------------------------------------------------------ J20

    @Test
    public void paySuccessOpensTheOrderListOrTheHomePage() {
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        success.findViewById(R.id.tv_order_detail).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("status", 0));    // paid, awaiting shipment
        // Masks the flags to the two being checked, so any other bits do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                orders.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(success.isFinishing());

        success = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        success.findViewById(R.id.tv_go_home).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home button sends HomeActivity the fragment to show.
        assertEquals("homeFragment", home.getStringExtra("showFragmentType"));
    }
}
