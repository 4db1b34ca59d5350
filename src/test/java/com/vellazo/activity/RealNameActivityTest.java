/*
 * Tests real-name verification in RealNameActivity for user 13800000002: by eID while the eID
 * adapter reports itself available, by face when it does not, and refusal of a bad ID number or
 * empty name. Each test resets the backend, grants the camera and opens the screen with
 * realnameStatus "0". The face path runs FaceIsAgreeActivity and the liveness screen, handing each
 * result back by hand, first with no photo and then with a captured one.
 * ESEeIDAdapterImpl.available is a static flag, so the @After restores it for whatever runs next.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import backend.Backend;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;

/** Real-name verification by eID and by face; a wrong ID number refused. */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
    /**
     * The pair every test submits; the refused number in wrongIdNumberRefused differs from ID only
     * in its last character.
     */
    private static final String NAME = "王小明", ID = "11010519491231002X";
    private static Backend backend;
    private Backend.User user;
    private RealNameActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void open() throws Exception {
        backend.reset();
        TestSupport.login("13800000002");
        user = backend.state.user("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(RealNameActivity.class, new Intent().putExtra("realnameStatus", "0")).setup().get();
    }

    @After
    public void eseOn() {
        // The flag is static and outlives a test, so a test that switches eID off would otherwise
        // change how later tests run.
        ESEeIDAdapterImpl.available = true;
    }

    /**
     * Both fields are filled before the submit button is pressed, so each call replaces the
     * previous input.
     */
    private void submit(String name, String id) {
        ((EditText) activity.findViewById(R.id.realname_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.realname_et_idnum)).setText(id);
        click(activity, R.id.realname_btn);
    }

    @Test
    public void byEid() throws Exception {
        submit(NAME, ID);
        await(activity::isFinishing);
        assertEquals("1", user.realnameStatus);
        // Comparing the concatenation checks name and ID number in one assertion.
        assertEquals(NAME + ID, user.name + user.idNum);
        assertFalse(user.eidSerial.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("实名认证成功", toast());
    }

    @Test
    public void byFaceBehindTheLicenceCheck() throws Exception {
        // With eID unavailable, submitting opens a dialog offering the face path instead of
        // finishing.
        ESEeIDAdapterImpl.available = false;
        submit(NAME, ID);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cancel_open_eid), ((TextView) choice.findViewById(R.id.messaga_tv)).getText().toString());
        choice.findViewById(R.id.useface_tv).performClick();

        // Choosing the face path starts the agreement screen for a result, in collect mode
        // "verified".
        ShadowActivity.IntentForResult toAgree = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FaceIsAgreeActivity.class.getName(), toAgree.intent.getComponent().getClassName());
        assertEquals("verified", toAgree.intent.getStringExtra("collectMode"));
        FaceIsAgreeActivity agree = Robolectric.buildActivity(FaceIsAgreeActivity.class, toAgree.intent).setup().get();
        TextView agreement = agree.findViewById(R.id.faceagree_tv1);
        // The agreement text loads after the screen opens, so the test waits until it mentions
        // 实名认证.
        await(() -> agreement.getText().toString().contains("实名认证"));
        click(agree, R.id.faceagree_yes);
        Intent toLiveness = shadowOf(agree).getNextStartedActivity();
        FaceLivenessActivity liveness = Robolectric.buildActivity(FaceLivenessActivity.class, toLiveness).setup().get();
        // The liveness result goes back to the agreement screen, and the agreement screen's result
        // goes back to the real-name screen, as the system would chain them.
        shadowOf(agree).receiveResult(toLiveness, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        shadowOf(activity).receiveResult(toAgree.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        // That chain carries no face photo, so verification fails with a toast and the status
        // stays "0".
        assertEquals(activity.getString(R.string.faceLiveness_false), toast());
        assertEquals("0", user.realnameStatus);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 120×160 bitmap compressed to JPEG at quality 90 stands for the captured face.
        Bitmap.createBitmap(new int[120 * 160], 120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Delivered as Base64 without line breaks under "facephoto", with result code 1 sent
        // directly to the real-name screen.
        Intent captured = new Intent().putExtra("facephoto", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        shadowOf(activity).receiveResult(toAgree.intent, 1, captured);
        await(activity::isFinishing);
        assertEquals("1", user.realnameStatus);
        assertEquals(NAME + ID, user.name + user.idNum);
        // The face photo URL, stripped up to "/files/", names a non-empty upload in the backend.
        assertTrue(backend.state.files.get(user.facePhoto.replaceAll(".*/files/", "")).length > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongIdNumberRefused() {
        submit(NAME, "110105194912310021");
        assertEquals(activity.getString(R.string.idnum_error), toast());
        // An empty name is refused too, with its own toast, and neither submission finishes the
        // screen.
        submit("", ID);
        assertEquals(activity.getString(R.string.print_name), toast());
        assertFalse(activity.isFinishing());
        assertEquals("0", user.realnameStatus);
    }
}
