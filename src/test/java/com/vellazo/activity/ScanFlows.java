package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellazo.TestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Users of the backend stand-in acting over HTTP as the app does, the QR pictures they show, and the screens a flow opens. */
final class ScanFlows {
    static final String OWNER = "13800000001";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private ScanFlows() {
    }

    /** A multipart POST (with a photo as "file" when photo) to the api path; its envelope, which must be SUCCESS. */
    static JSONObject call(Backend backend, String token, String path, boolean photo, String... kv) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) body.addFormDataPart(kv[i], kv[i + 1]);
        if (photo) body.addFormDataPart("file", "face.jpg", RequestBody.create(MediaType.get("image/jpeg"), new byte[]{1, 2, 3}));
        return call(backend, token, path, body.build());
    }

    /** GET when body is null. */
    static JSONObject call(Backend backend, String token, String path, RequestBody body) throws Exception {
        Request.Builder r = new Request.Builder().url(backend.base + "api/" + path);
        if (token != null) r.header("Authorization", token);
        if (body != null) r.post(body);
        JSONObject env = new JSONObject(HTTP.newCall(r.build()).execute().body().string());
        if (!"SUCCESS".equals(env.getString("result"))) throw new AssertionError(path + ": " + env);
        return env;
    }

    /** The owner answers the latest request for their certificate as the messages screen does: "1" agree, "2" refuse. */
    static void answer(Backend backend, String owner, String status) throws Exception {
        JSONObject msg = call(backend, owner, "certificate/apiCert/queryMessagesChild?page=1&rows=10&msgType=1", null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        call(backend, owner, "organizationLogin/mobile/user/realName/userVerification", "1".equals(status),
                "msgId", msg.getString("msgId"), "status", status);
    }

    /** The QR code text the owner's certificate shows. */
    static String qrcode(Backend backend, String owner, Backend.Cert cert) throws Exception {
        return call(backend, owner, "certificate/apiCert/queryCertificateDetails?certId=" + cert.certId, null)
                .getJSONObject("data").getString("qrcode");
    }

    /** A PNG of text as a QR code, as a picture the gallery hands over. */
    static Uri qrPicture(Application app, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + text.hashCode());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Starts the screen intent names, which must be a type. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** The next screen activity starts, once it has started one. */
    static Intent next(Activity activity) throws Exception {
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen activity started for a result (taken off its list of started screens too). */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Ends the screens open() started (their polling timers stop with them). */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) c.close();
        OPENED.clear();
    }
}
