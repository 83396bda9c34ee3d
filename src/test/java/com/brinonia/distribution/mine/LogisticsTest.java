/*
 * Exercises the logistics-company screens against the backend in the same pattern as the address
 * test, reusing its type, pickArea and save helpers. A list activity goes through add, edit,
 * set-default, delete and pick, and each change is checked in the backend's logistics array and in
 * the reloaded list. The test also sets a header view on the pick-mode adapter to check that rows
 * shift down by one. Last, it checks that the management page shows 50 rows and keeps that count
 * after a resume.
 */
package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.mine.AddLogisticsActivity;
import com.brinonia.distribution.activity.mine.LogisticsActivity;
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.adapter.BaseHeaderFooterAdapter;
import app.follow.adapter.LogisticsAdapter;
import app.media.ToastUtils;

/** J24 logistics companies against the stand-in (dealer01 has L1, the default). */
public class LogisticsTest extends AppTest {

    /**
     * Returns dealer01's live logistics array from backend.state; throws AssertionError when the
     * account is absent.
     */
    private JsonArray companies() {
        for (JsonElement u : backend.state.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("userAccount").getAsString().equals("dealer01")) return o.getAsJsonArray("logistics");
        }
        throw new AssertionError();
    }

    private static RecyclerView list(LogisticsSelectActivity a) {
        return a.findViewById(R.id.rv_logistics_company);
    }

    /**
     * Reads the company name shown at an adapter position, laying the row out through row().
     */
    private static String name(LogisticsSelectActivity a, int position) {
        return ((TextView) row(list(a), position).findViewById(R.id.tv_logistics_name_value)).getText().toString();
    }

    @Test
    public void logisticsListAddEditSetDefaultDeleteAndPick() throws Exception {
        login("dealer01", "dealer123");
        ActivityController<LogisticsSelectActivity> controller = Robolectric.buildActivity(LogisticsSelectActivity.class).setup();
        LogisticsSelectActivity list = controller.get();
        // This list exposes no adapter getter of its own, so the wait checks the RecyclerView's
        // adapter.
        waitFor(() -> list(list).getAdapter() != null);
        assertEquals("顺德安达物流", name(list, 0));

        // Add: only the company name is needed; the area comes from the picker.
        list.findViewById(R.id.btn_add_logistics).performClick();
        AddLogisticsActivity add = Robolectric.buildActivity(AddLogisticsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AddressTest.type(add, R.id.tv_company_name_value, "中通快运");
        AddressTest.pickArea(add);
        AddressTest.save(add, R.id.btn_save_company);
        waitFor(add::isFinishing);
        assertEquals("新建物流公司信息成功", ToastUtils.INSTANCE.getMessage());
        // The new company is appended at index 1, behind the existing default.
        JsonObject added = companies().get(1).getAsJsonObject();
        assertEquals("中通快运", added.get("companyName").getAsString());
        assertEquals("北京市北京市朝阳区", added.get("areaName").getAsString());

        // Edit it.
        controller.pause().resume();
        // getLogisticsBeanList holds the activity's loaded companies; two entries show that the
        // reload on resume has landed.
        waitFor(() -> list.getLogisticsBeanList().size() == 2);
        row(list(list), 1).findViewById(R.id.iv_modify).performClick();
        AddLogisticsActivity edit = Robolectric.buildActivity(AddLogisticsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("中通快运", ((EditText) edit.findViewById(R.id.tv_company_name_value)).getText().toString());
        AddressTest.type(edit, R.id.tv_company_name_value, "中通快运二部");
        // The phone field accepts a dashed number; it is stored as typed under mobilePhone.
        AddressTest.type(edit, R.id.tv_phone_value, "0757-22223333");
        AddressTest.save(edit, R.id.btn_save_company);
        waitFor(edit::isFinishing);
        assertEquals("中通快运二部", companies().get(1).getAsJsonObject().get("companyName").getAsString());
        assertEquals("0757-22223333", companies().get(1).getAsJsonObject().get("mobilePhone").getAsString());

        // Set default moves the default; delete removes.
        controller.pause().resume();
        // Waits until the reloaded list shows the new name before swiping row 1.
        waitFor(() -> name(list, 1).equals("中通快运二部"));
        row(list(list), 1).findViewById(R.id.right_menu_set).performClick();
        waitFor(() -> companies().get(1).getAsJsonObject().get("isDefault").getAsInt() == 1);
        assertEquals(0, companies().get(0).getAsJsonObject().get("isDefault").getAsInt());
        // Row 0 is the former default; deleting it leaves only the edited company.
        row(list(list), 0).findViewById(R.id.right_menu_delete).performClick();
        waitFor(() -> companies().size() == 1);
        waitFor(() -> list.getLogisticsBeanList().size() == 1);
        assertEquals("中通快运二部", name(list, 0));

        // In pick mode a tap returns the company (result 102).
        Intent pick = new Intent(context(), LogisticsSelectActivity.class).putExtra("isGetData", true);
        LogisticsSelectActivity picker = Robolectric.buildActivity(LogisticsSelectActivity.class, pick).setup().get();
        waitFor(() -> list(picker).getAdapter() != null);
        row(list(picker), 0).findViewById(R.id.content).performClick();
        assertEquals(102, shadowOf(picker).getResultCode());
        // The result carries the company as JSON in the logisticsBean extra, matched here by
        // substring.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("logisticsBean").contains("\"companyName\":\"中通快运二部\""));
        // The picker finishes on delayed main-thread work, so the looper is idled before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(picker.isFinishing());
        // A header row comes first and the rows follow it, the last one too.
        ((BaseHeaderFooterAdapter) list(picker).getAdapter()).headerView = new View(picker);
        list(picker).getAdapter().notifyDataSetChanged();
        assertEquals("中通快运二部", name(picker, 1));

        // The management page opens with the rows the code makes.
        ActivityController<LogisticsActivity> manage = Robolectric.buildActivity(LogisticsActivity.class).setup();
        RecyclerView rows = manage.get().findViewById(R.id.rv_logistics);
        // The 50 rows are present right after setup, with no wait on the backend.
        assertEquals(50, ((LogisticsAdapter) rows.getAdapter()).getLogistics().size());
        // Coming back to the page adds no rows.
        manage.pause().resume();
        // The count stays at 50 after a resume, so resuming does not append the rows a second
        // time.
        assertEquals(50, ((LogisticsAdapter) rows.getAdapter()).getLogistics().size());
    }
}
