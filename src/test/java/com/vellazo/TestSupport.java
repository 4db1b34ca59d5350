package com.vellazo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.vellazo.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** For the screen tests: a user signed in with the backend stand-in, and waiting for OkGo's calls. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Registers phone with the backend and keeps its token and number as the login screens do. */
    public static String login(String phone) throws IOException {
        Backend backend = Backend.start();
        call(backend, "organizationLogin/mobile/user/getAppRegisterSmsCode/" + phone, "");
        String body = call(backend, "organizationLogin/mobile/user/register", "phone=" + phone
                + "&password=Test1234&smscode=" + URLEncoder.encode(backend.sms(phone, "register"), "UTF-8"));
        String token = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
        SharedPreferencesUtil sp = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        sp.put("token", token);
        sp.put("user_phoneNum", phone);
        return token;
    }

    /** POSTs form to an endpoint of the backend stand-in and returns the answer. */
    public static String call(Backend backend, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base + "api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until done holds (at most about 10 s), then asserts it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("not reached in 10 s");
    }

    /** The text of the latest toast, also when it shows a layout of its own (ToastUtils). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Clicks the view with id and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
