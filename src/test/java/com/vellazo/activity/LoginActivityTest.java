/*
 * Exercises the login screen through the app's launcher. A registered user is logged in and then
 * has the stored token blanked, so launch() lands on LoginActivity. Each test uses its own seeded
 * phone number and logs in by password, by an SMS code read back from the backend, or by eID.
 * assertLoggedIn then checks three things: the screen finishes, the saved token maps to that
 * user's id in the backend, and MainActivity is started next. The backend is started once for the
 * class and not reset in this class.
 */
package com.vellazo.activity;

import static com.vellazo.Launcher.clickText;
import static com.vellazo.Launcher.launch;
import static com.vellazo.Launcher.nextName;
import static com.vellazo.Launcher.token;
import static com.vellazo.Launcher.type;
import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vellazo.Launcher;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Backend;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDInfo;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** A registered user, logged out: the launcher leads to the login screen. */
    private static Activity loginScreen(String phone) throws Exception {
        TestSupport.login(phone);
        // Blanking the token logs the user out but keeps the account registered, so the launcher
        // routes to the login screen.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("token", "");
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void assertLoggedIn(Activity login, String phone) throws InterruptedException {
        await(login::isFinishing);
        // token() reads the token the app saved, and the backend's token table must map it to this
        // user's id.
        assertEquals(Integer.valueOf(backend.state.user(phone).userId), backend.state.tokens.get(token()));
        assertEquals(".activity.MainActivity", nextName());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Activity login = loginScreen("13911110001");
        // An empty phone is refused first, then an empty password, each with its own toast and
        // before any request is sent.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_et_phone), toast());
        type(login, R.id.loginpwd_et_phone, "13911110001");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_et_pwd), toast());

        type(login, R.id.loginpwd_et_pin, "Wrong1234");
        click(login, R.id.login_btn);
        // The wrong-password toast is awaited rather than read at once, because it appears only
        // after the login request returns.
        await(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.loginpwd_et_pin, "Test1234");
        click(login, R.id.login_btn);
        assertLoggedIn(login, "13911110001");
    }

    @Test
    public void passwordLoginAfterTheScreenIsRecreated() throws Exception {
        loginScreen("13911110004");
        // recreate() rebuilds the activity, and the new instance returned by get() must still log
        // in.
        Activity login = Launcher.current.recreate().get();
        type(login, R.id.loginpwd_et_phone, "13911110004");
        type(login, R.id.loginpwd_et_pin, "Test1234");
        click(login, R.id.login_btn);
        assertLoggedIn(login, "13911110004");
    }

    @Test
    public void smsCodeLogin() throws Exception {
        Activity login = loginScreen("13911110002");
        // Switching to SMS mode hides the forgot-password link.
        clickText(login, login.getString(R.string.login_sms));
        assertEquals(View.GONE, login.findViewById(R.id.login_forget_pwd).getVisibility());
        type(login, R.id.loginsms_et_phone, "13911110002");
        click(login, R.id.loginsms_btn);
        // The code is sent asynchronously, so the test waits until the backend holds one for this
        // number with purpose login.
        await(() -> backend.sms("13911110002", "login") != null);
        type(login, R.id.login_et_sms, backend.sms("13911110002", "login"));
        click(login, R.id.login_btn);
        assertLoggedIn(login, "13911110002");
    }

    @Test
    public void eidLoginThroughTheEseLogsInTheUserItIsBoundTo() throws Exception {
        // Creates an eID on the ESE adapter and reads its info; the info data is Base64 JSON whose
        // serial is bound to the user below, so the eID button logs in that user.
        ESEeIDAdapterImpl ese = new ESEeIDAdapterImpl(RuntimeEnvironment.getApplication());
        ese.setServiceId("serviceId");
        ese.createEid();
        ESEeIDInfo info = new ESEeIDInfo();
        ese.getEidInfo(info);
        Activity login = loginScreen("13911110003");
        backend.state.user("13911110003").eidSerial = new JSONObject(
                new String(Base64.getDecoder().decode(info.data), StandardCharsets.UTF_8)).getString("serial");

        click(login, R.id.eid_login);
        assertLoggedIn(login, "13911110003");
    }
}
