/*
 * Drives the receiver-address screens with Robolectric against the backend, checking both what the
 * screens show and what the backend stored in its JSON state. The main test walks one list
 * activity through add, edit, set-default, delete and pick. After each form finishes, it pauses
 * and resumes the list's controller and waits for the list to show the change. The helpers type,
 * pickArea and save are package-visible statics, so the logistics test reuses them on its own
 * form. save clears the toast singleton before clicking, so what it returns is the toast that
 * click raised, or null.
 */
package com.brinonia.distribution.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.mine.AddAddressActivity;
import com.brinonia.distribution.activity.mine.AddLogisticsActivity;
import com.brinonia.distribution.activity.mine.AddressSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.media.ToastUtils;

/** J23 receiver addresses against the stand-in (dealer01 has A1, the default), and the add-form checks of J23/J24. */
public class AddressTest extends AppTest {

    /**
     * Returns dealer01's live addresses array from backend.state, so adding, removing or editing
     * through it changes what the backend serves next. Throws AssertionError when no user has that
     * account.
     */
    private JsonArray addresses() {
        for (JsonElement u : backend.state.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("userAccount").getAsString().equals("dealer01")) return o.getAsJsonArray("addresses");
        }
        throw new AssertionError();
    }

    /**
     * Casts to EditText, so the id must name an EditText or a subclass, or a ClassCastException is
     * thrown.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the area picker and confirms its start (北京市 北京市 朝阳区). */
    static void pickArea(android.app.Activity a) {
        a.findViewById(R.id.tv_area_value).performClick();
        // getLatestDialog returns the dialog the click just opened; button1 is the dialog's
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /**
     * The message is read right after the click with no waiting, so only a toast raised during the
     * click itself is returned.
     */
    static String save(android.app.Activity a, int button) {
        ToastUtils.INSTANCE.setMessage(null);
        a.findViewById(button).performClick();
        return ToastUtils.INSTANCE.getMessage();
    }

    private static RecyclerView list(AddressSelectActivity a) {
        return a.findViewById(R.id.rv_address);
    }

    @Test
    public void addressesListAddEditSetDefaultDeleteAndPick() throws Exception {
        login("dealer01", "dealer123");
        ActivityController<AddressSelectActivity> controller = Robolectric.buildActivity(AddressSelectActivity.class).setup();
        AddressSelectActivity list = controller.get();
        // The adapter stays null until the list has loaded, so row 0 is read only after the wait
        // sees it.
        waitFor(() -> list.getAddressAdapter() != null);
        assertEquals("林晓", ((TextView) row(list(list), 0).findViewById(R.id.tv_name)).getText().toString());

        // Add: the area comes from the picker.
        list.findViewById(R.id.btn_add_address).performClick();
        // Takes the intent the add button started and builds the form from it, so the form gets
        // the same extras the list sent.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.tv_consignee_name_value, "王五");
        type(add, R.id.tv_phone_value, "13900000009");
        type(add, R.id.tv_area_detail_value, "建国路1号");
        pickArea(add);
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.tv_area_value)).getText().toString());
        // The return value is not used here: the success toast is read only after the form has
        // finished.
        save(add, R.id.btn_save_address);
        waitFor(add::isFinishing);
        assertEquals("新建地址成功", ToastUtils.INSTANCE.getMessage());
        // The new address sits at index 1, behind the existing default, so the backend appends new
        // addresses.
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("王五", added.get("receiver").getAsString());
        // The county code and the joined area name both come from the picker's starting selection.
        assertEquals("110105", added.get("areaCounty").getAsString());
        assertEquals("北京市北京市朝阳区", added.get("areaName").getAsString());

        // Edit the new address.
        controller.pause().resume();
        waitFor(() -> list.getAddressAdapter().getAddresses().size() == 2);
        row(list(list), 1).findViewById(R.id.iv_modify).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("王五", ((EditText) edit.findViewById(R.id.tv_consignee_name_value)).getText().toString());
        type(edit, R.id.tv_consignee_name_value, "王六");
        save(edit, R.id.btn_save_address);
        waitFor(edit::isFinishing);
        assertEquals("王六", addresses().get(1).getAsJsonObject().get("receiver").getAsString());

        // Set default moves the default; delete removes.
        controller.pause().resume();
        // Waits for the edited name before swiping row 1, so the menu acts on the reloaded data.
        waitFor(() -> "王六".equals(list.getAddressAdapter().getAddresses().get(1).getReceiver()));
        row(list(list), 1).findViewById(R.id.right_menu_set).performClick();
        // Setting row 1 as default must set its flag to 1 and clear the old default's flag to 0,
        // leaving a single default.
        waitFor(() -> addresses().get(1).getAsJsonObject().get("isDefault").getAsInt() == 1);
        assertEquals(0, addresses().get(0).getAsJsonObject().get("isDefault").getAsInt());
        waitFor(() -> list.getAddressAdapter().getAddresses().get(1).isDefault() == 1);

        // Editing only the phone of the default address keeps its remark and its default.
        addresses().get(1).getAsJsonObject().addProperty("remark", "放门口");
        controller.pause().resume();
        waitFor(() -> "放门口".equals(list.getAddressAdapter().getAddresses().get(1).getRemark()));
        row(list(list), 1).findViewById(R.id.iv_modify).performClick();
        AddAddressActivity phone = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(phone, R.id.tv_phone_value, "13900000019");
        save(phone, R.id.btn_save_address);
        waitFor(phone::isFinishing);
        // Only the phone was typed, so the remark and the default flag must survive the save
        // unchanged.
        JsonObject edited = addresses().get(1).getAsJsonObject();
        assertEquals("13900000019", edited.get("mobilePhone").getAsString());
        assertEquals("放门口", edited.get("remark").getAsString());
        assertEquals(1, edited.get("isDefault").getAsInt());
        // Row 0 is the old address, which is no longer the default; deleting it leaves one address
        // in the backend and in the list.
        row(list(list), 0).findViewById(R.id.right_menu_delete).performClick();
        waitFor(() -> addresses().size() == 1);
        waitFor(() -> list.getAddressAdapter().getAddresses().size() == 1);
        assertEquals("王六", list.getAddressAdapter().getAddresses().get(0).getReceiver());

        // Opened from checkout, a tap returns the address (result 101).
        Intent pick = new Intent(context(), AddressSelectActivity.class).putExtra("isGetData", true);
        AddressSelectActivity picker = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
        waitFor(() -> picker.getAddressAdapter() != null);
        row(list(picker), 0).findViewById(R.id.content).performClick();
        assertEquals(101, shadowOf(picker).getResultCode());
        String id = addresses().get(0).getAsJsonObject().get("addressId").getAsString();
        // The result carries the address as JSON in the receiverAddress extra; the check matches
        // its addressId by substring.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("receiverAddress").contains("\"addressId\":\"" + id + "\""));
        // The picker finishes on delayed main-thread work, so the looper is idled for 600 ms
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void loadKeepsTheStoredDefaultWhileOneIsMarked() throws Exception {
        login("dealer01", "dealer123");
        // The default A1 comes last, below 30 others, so its row is not bound.
        JsonObject a1 = addresses().remove(0).getAsJsonObject();
        for (int n = 0; n < 30; n++) {
            // Each copy keeps A1's fields but gets a new id and isDefault 0, so A1 remains the
            // only address marked default.
            JsonObject other = a1.deepCopy();
            other.addProperty("addressId", "X" + n);
            other.addProperty("isDefault", 0);
            addresses().add(other);
        }
        addresses().add(a1);
        SharedPreferences stored = context().getSharedPreferences("address", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored id is in place before the activity opens.
        stored.edit().putString("addressIdStr", "A1").commit();
        AddressSelectActivity list = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        waitFor(() -> list.getAddressAdapter() != null);
        // Runs the pending main-thread work after the load, so any write to the stored id happens
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A1", stored.getString("addressIdStr", null));
    }

    @Test
    public void addFormsRefuseMissingFields() throws Exception {
        login("dealer01", "dealer123");
        // Each save on an incomplete form returns its refusal toast. Fields are filled in the
        // order the form checks them, so each toast names the next missing field.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        assertEquals("请输入收货人姓名", save(add, R.id.btn_save_address));
        type(add, R.id.tv_consignee_name_value, "王五");
        assertEquals("请输入收货人电话", save(add, R.id.btn_save_address));
        // Ten digits are refused as a phone number; the eleven digits typed next pass this check.
        type(add, R.id.tv_phone_value, "1390000000");
        assertEquals("请输入正确手机号码!", save(add, R.id.btn_save_address));
        type(add, R.id.tv_phone_value, "13900000009");
        assertEquals("请选择所在地区", save(add, R.id.btn_save_address));
        pickArea(add);
        // Once the area is picked, the detail address is the only field still missing.
        assertEquals("请选输入详细地址", save(add, R.id.btn_save_address));

        AddLogisticsActivity logistics = Robolectric.buildActivity(AddLogisticsActivity.class).setup().get();
        assertEquals("请填写物流公司", save(logistics, R.id.btn_save_company));

        // Gives any delayed work 500 ms to run. The backend still holds one address and neither
        // form finishes, so no refused save reached the backend or closed its form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, addresses().size());
        assertTrue(!add.isFinishing() && !logistics.isFinishing());
    }
}
