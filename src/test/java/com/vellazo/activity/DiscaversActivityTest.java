/*
 * Opens the game screen with a disurl extra that points at the local backend's game.html. It
 * checks that the WebView loads that URL and exposes a JavaScriptInterface under the name android.
 * The WeChat API field is replaced by a dynamic proxy, so the test decides whether WeChat appears
 * installed and records each request the bridge sends.
 */
package com.vellazo.activity;

import static com.vellazo.activity.ScanFlows.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellazo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The game page a landing page opens, and its JS bridge to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class DiscaversActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    @Test
    public void gamePagesBridgeLaunchesTheMiniProgramThroughWeChat() throws Exception {
        // The backend is started here without reset, because only its base URL is used.
        String url = Backend.start().base + "game.html";
        DiscaversActivity game = open(DiscaversActivity.class, new Intent(app, DiscaversActivity.class).putExtra("disurl", url));
        WebView web = game.findViewById(R.id.discover_WebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        DiscaversActivity.JavaScriptInterface bridge = (DiscaversActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");

        List<BaseReq> sent = new ArrayList<>();
        // One-element arrays let the test change the installed flag after the proxy lambda has
        // captured it.
        boolean[] installed = {false};
        game.wxAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
            if (m.getName().equals("isWXAppInstalled")) return installed[0];
            if (m.getName().equals("sendReq")) return sent.add((BaseReq) args[0]);
            // Every other method returns null; only the installed check and sendReq are answered.
            return null;
        });
        // With WeChat reported missing, the bridge sends nothing.
        bridge.wechatApplet();
        assertTrue(sent.isEmpty());

        installed[0] = true;
        bridge.wechatApplet();
        // Once WeChat reports installed, a single launch request goes out for the transfer page,
        // with miniprogramType 0.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("pages/transfer-out-integral/index", req.path);
        assertEquals(0, req.miniprogramType);
    }
}
