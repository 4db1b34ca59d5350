/*
 * Exercises UserAgreementActivity: its agreement rows open backend pages in WebViewActivity, and
 * base_eID logs in with eID. The eID test adds a user whose eidSerial equals the serial the ESE
 * adapter reports. It then checks that the saved token maps to that user and that the main screen
 * opened.
 */
package com.vellazo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vellazo.R;
import com.vellazo.activity.UserAgreementActivity;
import com.vellazo.activity.WebViewActivity;
import com.vellazo.http.CommonUrl;
import com.vellazo.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Backend;
import cn.selrolix.ctxx_eid_sdk201904.MainLooper;
import cn.telvotec.mobile.opensdk.core.eseid.ESEeIDInfo;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void agreementRowsOpenTheBackendsPagesInTheWebView() throws Exception {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        int[] rows = {R.id.user_agreement_rl, R.id.privacy_policy_rl};
        String[] titles = {"<title>用户协议</title>", "<title>隐私政策</title>"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            String url = intent.getStringExtra("url");
            // rows and titles are in the same order as the two CommonUrl constants, so i picks the
            // expected URL.
            assertEquals(i == 0 ? CommonUrl.user_agreement : CommonUrl.PrivacyPolicy, url);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            // Robolectric's WebView only records the URL, so the page is fetched over HTTP to
            // check the backend serves the right title.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
            String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            assertTrue(page, page.contains(titles[i]));
        }
    }

    @Test
    public void eidLoginSignsThroughTheBackendAndKeepsTheToken() throws Exception {
        ESEeIDAdapterImpl ese = new ESEeIDAdapterImpl(RuntimeEnvironment.getApplication());
        ese.setServiceId("serviceId");
        // createEid must run before getEidInfo, which fills info.data with Base64 JSON; its serial
        // field is what the user is registered with below.
        ese.createEid();
        ESEeIDInfo info = new ESEeIDInfo();
        ese.getEidInfo(info);
        Backend.User user = new Backend.User();
        user.userId = 4242;
        user.phone = "13900004242";
        user.eidSerial = new JSONObject(new String(Base64.getDecoder().decode(info.data), StandardCharsets.UTF_8)).getString("serial");
        // The user is put in the backend's map under its id, without registering, so the eID login
        // is the only way it gets a token.
        backend.state.users.put(user.userId, user);

        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        SharedPreferencesUtil sp = new SharedPreferencesUtil(activity);
        activity.base_eID.choose_eid("ese", "");
        // Runs the main looper until the screen finishes, which happens after a successful login.
        MainLooper.idleUntil(activity::isFinishing);

        String token = (String) sp.getSharedPreference("token", "");
        assertEquals(Integer.valueOf(4242), backend.state.tokens.get(token));
        assertEquals("com.vellazo.activity.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
