package com.vellazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellazo.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Test helpers: the backend stand-in, a user logged in as LoginActivity leaves one, the last toast. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in (before CommonUrl loads) and clears its data. */
    public static Backend backend() throws IOException {
        Backend backend = Backend.start();
        backend.reset();
        return backend;
    }

    /** Registers phone with password over HTTP and stores the issued token where LoginActivity does. */
    public static String login(Backend backend, String phone, String password) throws IOException {
        call(backend, "GET", "organizationLogin/mobile/user/getAppRegisterSmsCode/" + phone, null, "");
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("password", password);
        body.addProperty("smscode", backend.sms(phone, "register"));
        String token = call(backend, "POST", "organizationLogin/mobile/user/register", body.toString(), "").get("data").getAsString();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("token", token);
        return token;
    }

    /** Calls an endpoint of the backend stand-in and returns its envelope. */
    public static JsonObject call(Backend backend, String method, String path, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base + "api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The text of the latest toast, also when it shows a layout of its own. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view with id and runs what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
