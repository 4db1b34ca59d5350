/*
 * Tests the receiving-address list and its add/edit screen for user 13800000003 against the test
 * backend. The first test adds an address with the city picker's default choice, reloads the list,
 * edits the address and deletes it, checking the backend's address list after each step. The
 * second starts from a stored address that has no postal code and checks that it opens with that
 * field empty and saves. Screens are chained by building each next activity from the intent the
 * previous one queued.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/** A receiving address added with the city picker, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressTest {
    private Backend.User user;

    @Before
    public void signIn() throws Exception {
        // Started and reset before each test, so each test begins with an empty address list
        // unless it adds one.
        Backend backend = Backend.start();
        backend.reset();
        TestSupport.login("13800000003");
        user = backend.state.user("13800000003");
    }

    @Test
    public void addEditDelete() throws Exception {
        ActivityController<ReceivingAddressActivity> list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.receivingAddress_recycler);
        // The adapter is set once the list has loaded; a new user has no addresses.
        await(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getItemCount());

        click(list.get(), R.id.receiveaddress_add_ll);
        AddReceivingAddressActivity add = Robolectric.buildActivity(AddReceivingAddressActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // A new address has nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.addReceiving_btn_del).getVisibility());
        set(add, R.id.addReceiving_name_et, "李雷");
        set(add, R.id.addReceiving_phone_et, "13912345678");
        set(add, R.id.addReceiving_etailedaddress_et, "长安街1号");
        click(add, R.id.add_addReceiving_btn);
        // Saving without a region is refused with a toast and nothing is stored.
        assertEquals("请选择地区", toast());
        click(add, R.id.addReceiving_choseAdd_et);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Pressing 确定 without scrolling accepts the picker's first entries, shown joined as
        // 北京市北京市东城区.
        findText((ViewGroup) picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.addReceiving_choseAdd_et)).getText().toString());
        click(add, R.id.add_addReceiving_btn);
        await(add::isFinishing);
        assertEquals(1, user.addresses.size());
        Map<String, Object> saved = user.addresses.get(0);
        // The six saved fields joined with "|" are compared in one assertion.
        assertEquals("李雷|13912345678|北京市|北京市|东城区|长安街1号", String.join("|", (String) saved.get("name"), (String) saved.get("phone"),
                (String) saved.get("province"), (String) saved.get("city"), (String) saved.get("area"), (String) saved.get("detailedAddress")));

        // Pausing and resuming makes the list reload from the backend; the child count shows the
        // row was laid out, not just counted.
        list.pause().resume();
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("北京市北京市东城区长安街1号", ((TextView) row.findViewById(R.id.receiveaddress_recyclerview_dress)).getText().toString());
        // The row's edit cell queues the editor intent, which is kept to open the editor a second
        // time for the delete.
        row.findViewById(R.id.receiveaddress_editaddtess_rl).performClick();
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        AddReceivingAddressActivity editor = Robolectric.buildActivity(AddReceivingAddressActivity.class, edit).setup().get();
        assertEquals("李雷", ((EditText) editor.findViewById(R.id.addReceiving_name_et)).getText().toString());
        set(editor, R.id.addReceiving_etailedaddress_et, "长安街2号");
        click(editor, R.id.add_addReceiving_btn);
        await(editor::isFinishing);
        assertEquals(1, user.addresses.size());
        assertEquals("长安街2号", user.addresses.get(0).get("detailedAddress"));
        // Editing the street leaves the region chosen earlier unchanged.
        assertEquals("东城区", user.addresses.get(0).get("area"));

        // The first editor has finished, so a new one is built from the same intent; an existing
        // address shows the delete button.
        AddReceivingAddressActivity remover = Robolectric.buildActivity(AddReceivingAddressActivity.class, edit).setup().get();
        click(remover, R.id.addReceiving_btn_del);
        // Confirming in the delete dialog sends the delete and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_tv).performClick();
        await(remover::isFinishing);
        assertTrue(user.addresses.isEmpty());
        list.pause().resume();
        await(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** An address the server holds without a postcode opens with the postcode empty and saves. */
    @Test
    public void addressWithoutPostcodeSaves() throws Exception {
        // Copied into a HashMap because Map.of gives an immutable map; the stored address has no
        // postalCode key.
        user.addresses.add(new HashMap<>(Map.of("id", 99, "name", "韩梅梅", "phone", "13912345678",
                "province", "北京市", "city", "北京市", "area", "东城区", "detailedAddress", "长安街3号")));
        ActivityController<ReceivingAddressActivity> list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.receivingAddress_recycler);
        await(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.receiveaddress_editaddtess_rl).performClick();
        AddReceivingAddressActivity editor = Robolectric.buildActivity(AddReceivingAddressActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) editor.findViewById(R.id.addReceiving_Postcode_et)).getText().toString());
        click(editor, R.id.add_addReceiving_btn);
        await(editor::isFinishing);
        // Saving writes postalCode as an empty string.
        assertEquals("", user.addresses.get(0).get("postalCode"));
    }

    private static void set(AddReceivingAddressActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given text, returning null
     * when none matches.
     */
    private static View findText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // contentEquals compares characters, so styled text matches too.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
            if (child instanceof ViewGroup && findText((ViewGroup) child, text) != null) return findText((ViewGroup) child, text);
        }
        return null;
    }
}
