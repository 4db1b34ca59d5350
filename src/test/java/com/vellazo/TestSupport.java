package com.vellazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.vellazo.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the screen tests: a user signed in at the backend stand-in, waiting for the app's background work. */
public final class TestSupport {
    private static int serial;

    private TestSupport() {
    }

    /** Registers phone at the backend (code from its SMS outbox) and stores the token it issues as LoginActivity does. */
    public static String login(String phone) throws IOException {
        Backend backend = Backend.start();
        String user = "api/organizationLogin/mobile/user/";
        call(backend.base + user + "getAppRegisterSmsCode/" + phone, "");
        String body = call(backend.base + user + "register",
                "phone=" + phone + "&password=Test1234&smscode=" + backend.sms(phone, "register"));
        String token = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("token", token);
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("user_phoneNum", phone);
        return token;
    }

    /** Puts a certificate of the user with phone into the backend: an upload of theirs or one issued to them. */
    public static Backend.Cert addCert(String phone, int groupId, boolean upload, String name, String imgUrl) throws IOException {
        Backend backend = Backend.start();
        Backend.Cert c = new Backend.Cert();
        serial++;
        c.certId = "t" + serial;
        c.desCertId = "d" + serial;
        c.ownerId = backend.state.user(phone).userId;
        c.phone = phone;
        c.groupId = groupId;
        c.upload = upload;
        c.certificateName = name;
        c.certificateNumber = "NO-" + serial;
        c.certImgUrl = imgUrl;
        backend.state.certs.add(c);
        return c;
    }

    /** Runs the main looper (and its clock) until condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view of an adapter position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The text of the latest toast, also of one shown in its own layout (ToastUtils). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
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

    private static String call(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
