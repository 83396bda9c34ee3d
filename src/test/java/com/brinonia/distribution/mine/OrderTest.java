/*
 * Runs the order list and order detail screens under Robolectric against the backend, and reads or
 * edits the backend's JSON state under its lock. Each test logs in, creates orders through the
 * same HTTP routes the app calls (post with the saved token, then place), and moves them on with
 * markPaid, markShipped or direct writes to status fields. It then opens screens with openList or
 * openDetail, which wait for the first load. Assertions read adapter contents, visible row
 * buttons, started intents, toasts and status(), which folds two server fields into one number.
 * PayTask's paid answer is reset after every test.
 */
package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.mine.OrderActivity;
import com.brinonia.distribution.activity.mine.OrderDetailActivity;
import com.brinonia.distribution.activity.mine.PaySuccessActivity;
import com.brinonia.distribution.bean.order.DsOrderDetail;
import com.brinonia.distribution.bean.order.OrDerBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.ToastUtils;
import app.order.adapter.OrderDetailAdapter;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J21 order list and J22 order detail against the stand-in (dealer01: address A1, logistics L1). */
public class OrderTest extends AppTest {
    /**
     * Expected toast for the actions that only toast, which are contact seller and remind.
     */
    private static final String COMING_SOON = "该功能暂未开放，敬请期待！";

    /**
     * Runs after each test, so a test that sets PayTask to answer paid cannot make a later test's
     * payment succeed.
     */
    @After
    public void unpaid() {
        PayTask.setAnswerPaid(false);
    }

    /**
     * Calls a backend route directly rather than through the app. It sends the token the app
     * stored at login, so the server sees the same user, or an empty token if none was stored. It
     * blocks until the reply arrives and parses the whole body as one JSON object.
     */
    private JsonObject post(String route, String json) throws Exception {
        String token = context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().url(backend.baseUrl() + "api/v1/" + route).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Puts one 岩板餐桌 in the cart and orders it; returns the new unpaid order's id. */
    private String place(String remark) throws Exception {
        // cart/add answers with the new cart line's id in data, and addOrder takes that id in
        // cartIds.
        String cartId = post("cart/add", "{\"goodsId\":\"G1004-1\"}").get("data").getAsString();
        // The order uses address A1 and logistics L1. The remark goes in orderRemarks keyed by
        // B02, and the detail screen later shows that text as the order remark.
        JsonObject reply = post("order/addOrder", "{\"cartIds\":\"" + cartId + "\",\"addressId\":\"A1\",\"logisticsId\":\"L1\","
                + "\"orderRemarks\":{\"B02\":\"" + remark + "\"}}");
        // Only the first entry of orderIds is returned.
        return reply.getAsJsonObject("data").getAsJsonArray("orderIds").get(0).getAsString();
    }

    /**
     * Scans the backend's orders for the matching orderId while holding the backend's lock. It
     * returns the live JSON object, so properties added to it change what the server answers
     * afterwards. If no order matches, it throws an AssertionError carrying the id.
     */
    private JsonObject order(String id) {
        synchronized (backend) {
            for (JsonElement e : backend.state.getAsJsonArray("orders"))
                if (e.getAsJsonObject().get("orderId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private int status(String id) {
        synchronized (backend) {
            // Packs status and settleStatus into one number as status*10 + settleStatus. An unpaid
            // order (0, 0) gives 0, a completed order (3, 1) gives 31, and a cancelled one (4, 0)
            // gives 40. Both lookups sit under one lock so they read the same state.
            return order(id).get("status").getAsInt() * 10 + order(id).get("settleStatus").getAsInt();
        }
    }

    private static List<String> ids(OrderActivity a) {
        List<String> ids = new ArrayList<>();
        // Iterates a copy of the adapter's orders and collects their ids in list order.
        for (OrDerBean o : new ArrayList<>(a.getOrderAdapter().getOrders())) ids.add(o.getOrderId());
        return ids;
    }

    private static View row(OrderActivity a, int position) {
        // Narrows to the order list's RecyclerView and uses the inherited row(RecyclerView, int).
        return row((RecyclerView) a.findViewById(R.id.rv_order), position);
    }

    /**
     * The tests use these indexes: 1 lists unpaid orders, 3 lists shipped ones, and 4 lists the
     * order once its receipt is confirmed.
     */
    private static void tab(OrderActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.tl_order_type)).getTabAt(index).select();
    }

    /**
     * Waits until at least millis of wall-clock time has passed, using waitFor with a condition
     * that only turns true when the time is up.
     */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The action buttons a row shows, in layout order. */
    private static String buttons(View row) {
        // Result is the space-separated names of the visible buttons in the fixed order cancel,
        // remind, confirm, pay. For example, a shipped row gives "confirm", and a row with none
        // visible gives "".
        StringBuilder b = new StringBuilder();
        int[] ids = {R.id.tv_cancel_order, R.id.tv_remind, R.id.tv_confirm_receipt, R.id.tv_pay_now};
        String[] names = {"cancel", "remind", "confirm", "pay"};
        for (int i = 0; i < ids.length; i++) if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE) b.append(names[i]).append(' ');
        return b.toString().trim();
    }

    private static void confirmInDialog(int button) {
        // Takes the most recently shown dialog. Call it only after the click that opens the
        // dialog, or it reaches an older dialog or none at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    private static Intent next(Activity a) {
        // A one-element array lets the lambda hand out the intent it found. getNextStartedActivity
        // consumes the intent it returns, so each call yields the next activity started.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private OrderActivity openList() {
        // setup() runs create, start and resume. The pause leaves time for the first-page loads
        // triggered by both create and resume to arrive.
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        pause(300); // both first-page loads (create and resume) are in
        return a;
    }

    private OrderDetailActivity openDetail(OrderActivity list, int tab, String orderId) {
        // Waits until the chosen tab lists exactly this one order, then taps the row. It builds
        // the detail screen from the intent the list started and waits until the detail has
        // loaded.
        tab(list, tab);
        waitFor(() -> ids(list).equals(List.of(orderId)));
        row(list, 0).findViewById(R.id.order_adapter_cl).performClick();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next(list)).setup().get();
        waitFor(() -> d.getOrderDetail() != null);
        return d;
    }

    @Test
    public void listByTabPagesRefreshesPaysConfirmsAndOpensDetail() throws Exception {
        login("dealer01", "dealer123");
        // shipped is placed second, so as the newer order it comes first in the All list.
        String unpaid = place(""), shipped = place("");
        backend.markPaid(shipped);
        backend.markShipped(shipped);
        synchronized (backend) {
            // A page size of 1 gives two one-order pages, so paging can be checked with only two
            // orders.
            backend.state.addProperty("orderPageSize", 1);
            // Once totalFee is edited, the money passed to the success screen (1450.5) differs
            // from the item prices, which shows the value comes from totalFee.
            order(unpaid).addProperty("totalFee", 1450.5); // a discount on the item prices
        }

        // "All" (status 99) shows the newest first, one per page; reaching the bottom loads the next.
        OrderActivity a = openList();
        assertEquals(List.of(shipped), ids(a));
        NestedScrollView scroll = a.findViewById(R.id.order_nsv);
        // NestedScrollView keeps the listener in a private field. Reflection takes it out so the
        // test can report reaching the bottom directly.
        Field f = NestedScrollView.class.getDeclaredField("mOnScrollChangeListener");
        f.setAccessible(true);
        NestedScrollView.OnScrollChangeListener bottom = (NestedScrollView.OnScrollChangeListener) f.get(scroll);
        // A page the server failed is asked for again; the bottom reached again while a page is on
        // its way asks for no other.
        synchronized (backend) {
            // A plain string among the orders makes the next page request fail, which the
            // server-error toast below confirms.
            backend.state.getAsJsonArray("orders").add("broken");
        }
        bottom.onScrollChange(scroll, 0, 0, 0, 0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        synchronized (backend) {
            JsonArray orders = backend.state.getAsJsonArray("orders");
            // Removing the bad entry lets the retried page succeed.
            orders.remove(orders.size() - 1);
        }
        // The two calls arrive back to back. pageNum ending at 2 shows that the failed page was
        // asked for again and that the second call did not start another load.
        bottom.onScrollChange(scroll, 0, 0, 0, 0);
        bottom.onScrollChange(scroll, 0, 0, 0, 0);
        assertEquals(2, a.getPageNum());
        waitFor(() -> ids(a).equals(List.of(shipped, unpaid)));
        // Pull to refresh starts over at page 1.
        FollowTest.pull(a.findViewById(R.id.order_sv));
        waitFor(() -> ids(a).equals(List.of(shipped)));
        assertEquals(1, a.getPageNum());

        // Pay on the unpaid tab: the pay string goes to PayTask; cancelled leaves the order unpaid.
        tab(a, 1);
        waitFor(() -> ids(a).equals(List.of(unpaid)));
        // Clearing the message first means the wait below can only see a toast raised by this
        // click.
        ToastUtils.INSTANCE.setMessage(null);
        row(a, 0).findViewById(R.id.tv_pay_now).performClick();
        waitFor(() -> "支付失败".equals(ToastUtils.INSTANCE.getMessage()));
        assertEquals(0, status(unpaid));
        // A cancelled payment must not start the success screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        PayTask.setAnswerPaid(true);
        row(a, 0).findViewById(R.id.tv_pay_now).performClick();
        Intent success = next(a);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The money extra is a string holding the edited totalFee.
        assertEquals("1450.5", success.getStringExtra("money"));

        // Contact seller only toasts.
        ToastUtils.INSTANCE.setMessage(null);
        row(a, 0).findViewById(R.id.tv_contact_seller).performClick();
        assertEquals(COMING_SOON, ToastUtils.INSTANCE.getMessage());

        // Confirm receipt on the shipped tab completes the order and reloads the tab (after the
        // list's reload that paying started has landed).
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        tab(a, 3);
        waitFor(() -> ids(a).equals(List.of(shipped)));
        row(a, 0).findViewById(R.id.tv_confirm_receipt).performClick();
        confirmInDialog(R.id.btn_confirm_receipt);
        // 31 means status 3 with settleStatus 1, which is what confirming receipt sets.
        waitFor(() -> status(shipped) == 31);
        // The shipped tab is reloaded and no longer holds the confirmed order.
        waitFor(() -> ids(a).isEmpty());
        assertEquals("确认收货成功", ToastUtils.INSTANCE.getMessage());

        // A row opens its detail with the order.
        tab(a, 4);
        waitFor(() -> ids(a).equals(List.of(shipped)));
        row(a, 0).findViewById(R.id.order_adapter_cl).performClick();
        Intent detail = next(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole order as a serializable extra under "order".
        assertEquals(shipped, ((OrDerBean) detail.getSerializableExtra("order")).getOrderId());
    }

    @Test
    public void detailShowsOrderCountsDownCancelsConfirmsAndPays() throws Exception {
        login("dealer01", "dealer123");
        // Only the unpaid order has a remark, which the detail screen is expected to show.
        String unpaid = place("周末送货"), shipped = place("");
        backend.markPaid(shipped);
        backend.markShipped(shipped);
        // Holds the server's values for the unpaid order so the detail screen's texts can be
        // compared with them.
        JsonObject o = order(unpaid);
        OrderActivity list = openList();

        OrderDetailActivity d = openDetail(list, 1, unpaid);
        assertEquals(o.get("receiver").getAsString(), text(d, R.id.tv_name));
        assertEquals(o.get("phone").getAsString(), text(d, R.id.tv_receiver_phone));
        assertEquals(o.get("address").getAsString(), text(d, R.id.tv_address_detail));
        assertEquals("物流公司：" + o.get("logisticsName").getAsString(), text(d, R.id.logistics_company));
        assertEquals("周末送货", text(d, R.id.tv_order_remarks));
        assertEquals("订单编号：" + o.get("orderCode").getAsString(), text(d, R.id.tv_order_num_str));
        assertEquals("下单时间：" + o.get("addDateDf").getAsString(), text(d, R.id.tv_order_date));
        assertEquals("支付方式：支付宝", text(d, R.id.tv_pay_way));
        RecyclerView lines = d.findViewById(R.id.rv_product);
        View line = row(lines, 0);
        assertEquals("x1", ((TextView) line.findViewById(R.id.tv_count)).getText().toString());
        // A holder that showed a later line shows the brand and delivery again at the top.
        DsOrderDetail first = d.getMOrderDetailAdapter().getDetails().get(0);
        // A second adapter holds the same line twice. Binding position 1 and then position 0 in
        // one holder checks that views hidden for a later line are shown again at the top.
        OrderDetailAdapter two = new OrderDetailAdapter(d, List.of(first, first));
        RecyclerView.ViewHolder reused = two.onCreateViewHolder(lines, 0);
        two.onBindViewHolder(reused, 1);
        two.onBindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_brand_name).getVisibility());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_delivery).getVisibility());
        assertEquals("￥1500.0", ((TextView) d.getMOrderDetailAdapter().footerView.findViewById(R.id.tv_total_price)).getText().toString());
        // The countdown runs from the server's SystemTime and the order's addDateString (4 hours).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(d, R.id.tv_status_hit), text(d, R.id.tv_status_hit).startsWith("您的订单已提交，请在3小时59分"));

        // Pay now: PayTask answers cancelled, so the order stays unpaid.
        ToastUtils.INSTANCE.setMessage(null);
        d.findViewById(R.id.tv_pay_now).performClick();
        waitFor(() -> "支付失败".equals(ToastUtils.INSTANCE.getMessage()));
        assertEquals(0, status(unpaid));

        // Cancel closes the unpaid order and the screen.
        d.findViewById(R.id.tv_order_cancel).performClick();
        // After cancelling, the unpaid order's status is 40, meaning status 4 with settleStatus 0.
        confirmInDialog(R.id.btn_sure_order);
        waitFor(d::isFinishing);
        assertEquals(40, status(unpaid));
        assertEquals("订单已取消", ToastUtils.INSTANCE.getMessage());

        // Confirm receipt completes a shipped order.
        OrderDetailActivity s = openDetail(list, 3, shipped);
        s.findViewById(R.id.tv_confirm_receipt).performClick();
        confirmInDialog(R.id.btn_confirm_receipt);
        waitFor(s::isFinishing);
        assertEquals(31, status(shipped));
    }

    @Test
    public void rowButtonsFollowStatusAlsoOnReusedRows() throws Exception {
        login("dealer01", "dealer123");
        String unpaid = place(""), paid = place(""), shipped = place(""), done = place(""), closed = place("");
        // markPaid takes several ids joined by commas.
        backend.markPaid(paid + "," + shipped + "," + done);
        backend.markShipped(shipped);
        backend.markShipped(done);
        synchronized (backend) {
            // These edits turn shipped orders into done (status 3) and an unpaid order into closed
            // (status 4), without going through the app.
            order(done).addProperty("status", 3);
            order(closed).addProperty("status", 4);
        }
        OrderActivity a = openList();
        List<String> ids = ids(a);
        // Newest first: closed was placed last, so it heads the list.
        assertEquals(List.of(closed, done, shipped, paid, unpaid), ids);
        // Closed and done rows show no actions, shipped shows confirm, paid shows remind, and
        // unpaid shows pay.
        assertEquals("", buttons(row(a, 0)));
        assertEquals("", buttons(row(a, 1)));
        assertEquals("confirm", buttons(row(a, 2)));
        assertEquals("remind", buttons(row(a, 3)));
        assertEquals("pay", buttons(row(a, 4)));
        assertEquals("已关闭", ((TextView) row(a, 0).findViewById(R.id.tv_order_type)).getText().toString());

        // Remind only toasts.
        ToastUtils.INSTANCE.setMessage(null);
        row(a, 3).findViewById(R.id.tv_remind).performClick();
        assertEquals(COMING_SOON, ToastUtils.INSTANCE.getMessage());

        // After a tab switch the rows are rebound in reused holders; each still follows its status.
        tab(a, 3);
        // After switching tabs, the single row is bound into a holder that showed another status
        // before. Its buttons must still match the new order's status.
        waitFor(() -> ids(a).equals(List.of(shipped)));
        assertEquals("confirm", buttons(row(a, 0)));
        tab(a, 1);
        waitFor(() -> ids(a).equals(List.of(unpaid)));
        assertEquals("pay", buttons(row(a, 0)));
    }
}
