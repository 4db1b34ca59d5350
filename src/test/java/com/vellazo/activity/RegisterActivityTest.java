/*
 * Drives the registration and forgotten-password screens under Robolectric against one backend for
 * the whole class, which neither test resets, so each test uses its own phone number. Both flows
 * go through codeFor: it types the phone, waits for the screen to finish, enters the SMS code the
 * backend recorded and returns the password screen. Results are checked against the backend's
 * token table and the screen Launcher reports as started next.
 */
package com.vellazo.activity;

import static com.vellazo.Launcher.launch;
import static com.vellazo.Launcher.next;
import static com.vellazo.Launcher.nextName;
import static com.vellazo.Launcher.token;
import static com.vellazo.Launcher.type;
import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** Phone, then the SMS code from the backend's outbox: returns the set-password screen. */
    private static Activity codeFor(Activity register, String phone, String purpose) throws Exception {
        type(register, R.id.register_et_phone, phone);
        click(register, R.id.login_btn);
        await(register::isFinishing);
        Activity code = next();
        // backend.sms is keyed by phone and purpose, so the purpose passed in must be the one this
        // flow's request used: "register" or "reset".
        type(code, R.id.verify_code_view, backend.sms(phone, purpose));
        click(code, R.id.smscode_btn);
        await(code::isFinishing);
        return next();
    }

    @Test
    public void registerWithSmsCodeAndPasswordThenLoggedIn() throws Exception {
        Activity login = launch();
        click(login, R.id.login_register);
        Activity register = next();
        type(register, R.id.register_et_phone, "13911110011");
        click(register, R.id.login_btn);
        // Sending before ticking the consent box gives only the consent toast and leaves the
        // screen open, so the same activity is used again once the box is ticked.
        assertEquals(register.getString(R.string.consent_agreement), toast());
        click(register, R.id.register_checkBox);

        Activity pwd = codeFor(register, "13911110011", "register");
        type(pwd, R.id.registerpwd_et, "abc");
        click(pwd, R.id.registerpwd_btn);
        assertEquals(pwd.getString(R.string.password_error), toast());
        type(pwd, R.id.registerpwd_et, "Secret123");
        click(pwd, R.id.registerpwd_btn);
        await(pwd::isFinishing);
        // The token the app saved must map, in the backend's token table, to the new user's id;
        // the id is boxed to compare with the map's Integer value.
        assertEquals(Integer.valueOf(backend.state.user("13911110011").userId), backend.state.tokens.get(token()));
        assertEquals(".activity.MainActivity", nextName());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        TestSupport.login("13911110012");
        // Blanking the token saved by the login above makes launch() land on the login screen
        // rather than the main one.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("token", "");
        Activity login = launch();
        click(login, R.id.login_forget_pwd);
        Activity forget = next();
        // The forgotten-password screen has the same phone field and button ids as registration,
        // so codeFor can drive it, but register_ll is hidden.
        assertEquals(View.GONE, forget.findViewById(R.id.register_ll).getVisibility());

        Activity pwd = codeFor(forget, "13911110012", "reset");
        type(pwd, R.id.registerpwd_et, "NewPass99");
        click(pwd, R.id.registerpwd_btn);
        await(pwd::isFinishing);
        assertEquals(pwd.getString(R.string.password_reset_success), toast());

        login = next();
        type(login, R.id.loginpwd_et_phone, "13911110012");
        type(login, R.id.loginpwd_et_pin, "NewPass99");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        assertEquals(".activity.MainActivity", nextName());
        assertTrue(backend.state.tokens.containsKey(token()));
    }
}
