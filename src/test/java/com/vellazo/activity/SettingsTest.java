/*
 * Runs the settings screen and the flows it opens against a backend reset before each test, with
 * PHONE logged in and SetActivity built from the extras it reads. Each next screen is built by
 * hand from the intent the previous one started, so a click must come before each next call. SMS
 * codes are requested with each screen's send button and read back from the backend by phone and
 * purpose. Results are checked in the backend's state, by logging in over HTTP and by the exit_app
 * broadcast.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.util.AppUtil;
import com.vellazo.view.Label;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

/** Password, phone number, log-off, log-out, update check: the settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * HIDDEN is the masked number passed as the phonehide extra; PASSWORD is the account password
     * that logsIn must reject once the password is changed or the account is logged off.
     */
    private static final String PHONE = "13800000004", HIDDEN = "138****0004", PASSWORD = "Test1234";
    private static Backend backend;
    private Backend.User user;
    private SetActivity set;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void openSettings() throws Exception {
        backend.reset();
        TestSupport.login(PHONE);
        user = backend.state.user(PHONE);
        set = Robolectric.buildActivity(SetActivity.class,
                new Intent().putExtra("user_phoneNum", PHONE).putExtra("phonehide", HIDDEN)).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so one start can be taken only
     * once; the class check catches a click that opened the wrong screen.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String code(Activity activity, int button, String phone, String purpose) throws InterruptedException {
        // The toast is reset first so the await matches this click's sent message, not an earlier
        // one; only then is the code read from the backend.
        ShadowToast.reset();
        click(activity, button);
        await(() -> activity.getString(R.string.smscode_sent).equals(toast()));
        return backend.sms(phone, purpose);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean exitSent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "exit_app".equals(i.getAction()));
    }

    /**
     * Logs in over HTTP with form fields, apart from the app's screens, and counts a SUCCESS
     * result in the returned JSON text as a working password.
     */
    private static boolean logsIn(String phone, String password) throws Exception {
        return TestSupport.call(backend, "organizationLogin/mobile/user/appLogin", "phone=" + phone + "&password=" + password)
                .contains("\"result\":\"SUCCESS\"");
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        click(set, R.id.mine_resetpwd_rl);
        ChangePasswordActivity step1 = next(set, ChangePasswordActivity.class);
        type(step1, R.id.changePassword_et_sms, code(step1, R.id.changePassword_sms_tv, PHONE, "update"));
        click(step1, R.id.changePassword_btn);
        await(() -> shadowOf(step1).peekNextStartedActivity() != null);
        ChangePassword2Activity step2 = next(step1, ChangePassword2Activity.class);

        type(step2, R.id.changePassword_et_pin, "new2pass99");
        type(step2, R.id.changePassword_et_againpin, "new2pass98");
        click(step2, R.id.changePassword2_btn);
        // Mismatched entries give the two_inputs_pwd_different toast at once, with no await, and
        // the matching pair is then sent.
        assertEquals(step2.getString(R.string.two_inputs_pwd_different), toast());
        type(step2, R.id.changePassword_et_againpin, "new2pass99");
        click(step2, R.id.changePassword2_btn);
        await(step2::isFinishing);

        assertEquals(step2.getString(R.string.password_update_success), toast());
        assertTrue(exitSent());
        assertFalse(logsIn(PHONE, PASSWORD));
        assertTrue(logsIn(PHONE, "new2pass99"));
    }

    @Test
    public void changePhoneNumberInTwoSteps() throws Exception {
        click(set, R.id.mine_updatephone_rl);
        ChangePhoneActivity step1 = next(set, ChangePhoneActivity.class);
        // The first step verifies the current number with a "login" code; the second asks for a
        // "register" code sent to the new number.
        type(step1, R.id.changePhone_et_sms, code(step1, R.id.changePhone_sms_tv, PHONE, "login"));
        click(step1, R.id.changePhone_btn);
        await(step1::isFinishing);
        ChangePhone2Activity step2 = next(step1, ChangePhone2Activity.class);

        type(step2, R.id.changePhpne_et_phone, PHONE);
        click(step2, R.id.changePhone_sms_tv);
        assertEquals(step2.getString(R.string.phone_identical), toast());
        type(step2, R.id.changePhpne_et_phone, "13900000004");
        type(step2, R.id.changePhone_et_sms, code(step2, R.id.changePhone_sms_tv, "13900000004", "register"));
        click(step2, R.id.changePhone_btn);
        await(step2::isFinishing);

        assertEquals(step2.getString(R.string.mine_updatephone_ok), toast());
        // user is the record fetched in setup, so this shows the backend changed that record in
        // place; Label.label holds the resetPhoneNo outcome.
        assertEquals("13900000004", user.phone);
        assertEquals("SUCCESS", Label.label.get("resetPhoneNo"));
    }

    @Test
    public void logOffWithSmsCode() throws Exception {
        click(set, R.id.mine_logoff_rl);
        LogOffActivity logOff = next(set, LogOffActivity.class);
        String code = code(logOff, R.id.logoff_sms_tv, PHONE, "logoff");
        // A code one character short is refused with the enter_six_code toast, and the screen
        // stays open for the full code.
        type(logOff, R.id.logoff_et_sms, code.substring(1));
        click(logOff, R.id.logoff_btn);
        assertEquals(logOff.getString(R.string.enter_six_code), toast());
        type(logOff, R.id.logoff_et_sms, code);
        click(logOff, R.id.logoff_btn);
        await(logOff::isFinishing);

        assertTrue(exitSent());
        // Log-off removes the user from the backend, so user(PHONE) is null and the old password
        // no longer logs in.
        assertNull(backend.state.user(PHONE));
        assertFalse(logsIn(PHONE, PASSWORD));
    }

    @Test
    public void logOutBroadcastsExit() throws Exception {
        click(set, R.id.mine_logout);
        // Cancel in the logout dialog only dismisses it, with no exit broadcast; confirming below
        // sends exit and finishes the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_cancle_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(exitSent());

        click(set, R.id.mine_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_out_tv).performClick();
        await(set::isFinishing);
        assertTrue(exitSent());
        assertTrue(set.isFinishing());
    }

    @Test
    public void updateCheck() throws Exception {
        click(set, R.id.mine_version_rl);
        await(() -> toast() != null);
        assertEquals(set.getString(R.string.base_latest_version), toast());

        // as on a device, the public Download folder lies in the external storage FileProvider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        byte[] apk = "PK new build".getBytes();
        backend.state.files.put("v2.apk", apk);
        // Publishing version 2 on the android package page, with its apk served from the backend's
        // files, makes the next check offer an update in an AlertDialog.
        backend.state.seed.pages.addProperty("pkg/android.txt",
                "{\"versionCode\":2,\"versionName\":\"2.0\",\"apkUrl\":\"" + backend.base + "files/v2.apk\",\"updateContent\":\"修复问题\",\"force\":false}");
        click(set, R.id.mine_version_rl);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(set).peekNextStartedActivity() != null);

        // Accepting saves the served apk at AppUtil.apkpath() and starts a VIEW intent; the saved
        // bytes must equal the served ones.
        assertEquals(Intent.ACTION_VIEW, shadowOf(set).getNextStartedActivity().getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(AppUtil.apkpath()).toPath()));
    }
}
