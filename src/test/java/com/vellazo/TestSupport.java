package com.vellazo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.vellazo.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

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

    private static String call(Backend backend, String path, String form) throws IOException {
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
