/*
 * Launches MainActivity through the launcher as a freshly reset, logged-in user and checks its
 * three tabs against the local backend. The tests cover the mine tab reloading the user on resume,
 * banners and mini-program entries, the lucky bag pop-up, recently used certificates, the message
 * ticker, the discover web page, logout and an expired session. launchMain keeps the activity
 * controller so tests can pause and resume it and so leave can stop it after each test. WeChat
 * calls go to a recording proxy, and backend.state is edited before a launch or between resumes to
 * change what the next load returns.
 */
package com.vellazo.activity;

import static com.vellazo.Launcher.clickText;
import static com.vellazo.Launcher.current;
import static com.vellazo.Launcher.launch;
import static com.vellazo.Launcher.next;
import static com.vellazo.Launcher.nextName;
import static com.vellazo.Launcher.texts;
import static com.vellazo.Launcher.token;
import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.http.CommonUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.bingoogolapple.bgabanner.BGABanner;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = "13800000001";
    private static Backend backend;
    /**
     * Filled by the proxy that recordWeChat installs; since this is an instance field, each test
     * starts with an empty list.
     */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();
    /**
     * Stays null until launchMain runs, so leave does nothing for a test that never launched.
     */
    private ActivityController<? extends Activity> mainScreen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        backend.reset();
        TestSupport.login(PHONE);
    }

    /** Stops the main screen, as leaving it does: its home tab's message poll ends. */
    @After
    public void leave() {
        if (mainScreen != null) mainScreen.pause().stop();
    }

    private MainActivity launchMain() {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // current is the launcher's controller for the activity it just started, kept for leave
        // and for pause and resume calls.
        mainScreen = current;
        return (MainActivity) main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** WeChat is not installed on the test device: the SDK's requests are kept here instead. */
    private void recordWeChat(MainActivity main) {
        // Every boolean method answers true, so checks such as whether WeChat is installed pass;
        // each sendReq argument is recorded.
        main.wxAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, method, args) -> {
            if (method.getName().equals("sendReq")) sentToWeChat.add((BaseReq) args[0]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    }

    @Test
    public void threeTabsAndTheUserLoadedOnEveryResume() throws Exception {
        MainActivity main = launchMain();
        clickText(main, main.getString(R.string.mine));
        // The phone number is shown masked, with the middle four digits replaced: 13800000001
        // becomes 138****0001.
        await(() -> "138****0001".equals(text(main, R.id.mine_user_phone)));
        // Renames the user in the backend, then pauses and resumes, to show that the mine tab
        // reloads the user on each resume.
        backend.state.user(PHONE).name = "张三";
        current.pause().resume();
        await(() -> text(main, R.id.mine_user_name).startsWith("张三"));
        clickText(main, main.getString(R.string.home_page));
        assertTrue(main.findViewById(R.id.home_banner).isShown());
    }

    @Test
    public void bannersAndMiniProgramsAreHandedToWeChat() throws Exception {
        MainActivity main = launchMain();
        BGABanner banner = main.findViewById(R.id.home_banner);
        BGABanner activityBanner = main.findViewById(R.id.home_banner_bullcoin_prizepool);
        // Both banners are filled from the backend asynchronously, and each must hold two items
        // before the clicks.
        await(() -> banner.getItemCount() == 2 && activityBanner.getItemCount() == 2);
        recordWeChat(main);
        // Moves the activity banner to its second item and idles the main looper so the page
        // change is applied before that item's image is clicked.
        activityBanner.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        activityBanner.getItemImageView(1).performClick();
        click(main, R.id.home_cardbox_tv);
        // The banner image click and the card box entry each send one launch request, in that
        // order.
        assertEquals(2, sentToWeChat.size());
        assertEquals("gh_prizepool", ((WXLaunchMiniProgram.Req) sentToWeChat.get(0)).userName);
        assertEquals("pages/index/index", ((WXLaunchMiniProgram.Req) sentToWeChat.get(0)).path);
        assertEquals("YOUR_MINI_PROGRAM_ID", ((WXLaunchMiniProgram.Req) sentToWeChat.get(1)).userName);
    }

    /** The lucky bag pops up on the home tab only while the event is open; close dismisses it. */
    @Test
    public void luckyBagPopsUpWhileTheEventIsOpen() throws Exception {
        Backend.Lucky event = backend.state.seed.lucky;
        String deadTime = event.deadTime;
        // A deadline in the past closes the event, so the first load shows no bag; the original
        // deadline is restored before resuming.
        event.deadTime = "2000-01-01";
        MainActivity main = launchMain();
        BGABanner banner = main.findViewById(R.id.home_banner);
        BGABanner activityBanner = main.findViewById(R.id.home_banner_bullcoin_prizepool);
        await(() -> banner.getItemCount() == 2 && activityBanner.getItemCount() == 2);
        assertNull(ShadowDialog.getLatestDialog());

        event.deadTime = deadTime;
        // Resume reloads the home tab, which now finds the event open and shows the bag.
        current.pause().resume();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog bag = ShadowDialog.getLatestDialog();
        assertTrue(bag.isShowing());
        bag.findViewById(R.id.luck_bag_close).performClick();
        assertFalse(bag.isShowing());
    }

    /** The lucky bag, once closed, pops up again when the home tab comes back while the event is open. */
    @Test
    public void luckyBagPopsUpAgainOnReturn() throws Exception {
        launchMain();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.luck_bag_close).performClick();
        current.pause().resume();
        // After resume a new dialog instance, not the closed one, must be showing.
        await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recentlyUsedCertificateOpensItsDetail() throws Exception {
        Backend.Cert cert = backend.state.certs.stream().filter(c -> c.certificateName.equals("学士学位证书")).findFirst().get();
        // Adds the certificate's id to the user's recent list, so the home tab shows it as the
        // only row.
        backend.state.user(PHONE).recent.add(cert.certId);
        MainActivity main = launchMain();
        RecyclerView recycler = main.findViewById(R.id.home_recycler);
        await(() -> {
            // Advances the main looper 20 ms on each poll so the recycler's pending work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return recycler.getChildCount() == 1;
        });
        recycler.getChildAt(0).performClick();
        Activity info = next();
        assertTrue(info instanceof CertificateInfoActivity);
        List<String> shown = new ArrayList<>();
        await(() -> {
            shown.clear();
            // texts collects the strings under the decor view into shown; the list is cleared
            // first so each poll sees only the current screen.
            texts(info.getWindow().getDecorView(), shown);
            return shown.contains("学士学位证书");
        });
    }

    @Test
    public void messageTickerShowsNewMessagesAndOpensTheMessageCentre() throws Exception {
        Backend.Msg msg = new Backend.Msg();
        msg.msgId = 1;
        msg.userId = backend.state.user(PHONE).userId;
        msg.msgType = "2";
        msg.content = "系统维护通知";
        // created and updated are set to the current time in milliseconds, and the ticker must
        // count this one message as 1.
        msg.created = msg.updated = System.currentTimeMillis();
        backend.state.messages.add(msg);
        MainActivity main = launchMain();
        await(() -> main.getString(R.string.home_message_num, 1).equals(text(main, R.id.home_msg_tv)));
        assertEquals("1", text(main, R.id.home_msg_num_tv));
        click(main, R.id.home_msg_rl);
        assertEquals(".activity.MessageActivity", nextName());
    }

    @Test
    public void discoverTabShowsTheSitesFrontPageAndReloadsOnPull() throws Exception {
        MainActivity main = launchMain();
        clickText(main, main.getString(R.string.discover));
        WebView web = main.findViewById(R.id.discover_WebView);
        assertEquals(CommonUrl.BASE_WEB, shadowOf(web).getLastLoadedUrl());
        // Fetches BASE_WEB directly to confirm that the URL the WebView loaded serves the discover
        // page.
        String page = new OkHttpClient().newCall(new Request.Builder().url(CommonUrl.BASE_WEB).build()).execute().body().string();
        assertTrue(page, page.contains("<title>发现</title>"));
        ((SmartRefreshLayout) main.findViewById(R.id.discover_refreshLayout)).autoRefresh();
        // Idling the looper for two seconds lets the pull-to-refresh run, and it must reload the
        // page exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void logoutFromSettingsReturnsToLoginWithTheTokenCleared() throws Exception {
        MainActivity main = launchMain();
        await(() -> ShadowDialog.getLatestDialog() != null); // the lucky bag's pop-up, before the logout dialog
        clickText(main, main.getString(R.string.mine));
        click(main, R.id.mine_set_rl);
        Activity set = next();
        click(set, R.id.mine_logout);
        // Confirms in the logout dialog, then idles so both screens finish and the login screen is
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_out_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals("", token());
        assertEquals(".activity.LoginActivity", nextName());
    }

    @Test
    public void expiredSessionReturnsToLoginWithTheTokenCleared() throws Exception {
        MainActivity main = launchMain();
        // Waits until the user load has filled user_phoneNum, so the token removed below affects a
        // later request rather than the first one.
        await(() -> main.user_phoneNum != null);
        // Removing the token on the backend makes the next request's session invalid; the resume
        // sends that request, and the app returns to login with the re-login toast and an empty
        // saved token.
        backend.state.tokens.remove(token());
        current.pause().resume();
        await(main::isFinishing);
        assertEquals("", token());
        assertEquals(main.getString(R.string.re_login), toast());
        assertEquals(".activity.LoginActivity", nextName());
    }
}
