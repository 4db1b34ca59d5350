/*
 * Drives the app's message screens under Robolectric against an in-process backend: message-centre
 * counts, approving or refusing authorisation requests, and paging of the request, notification
 * and history lists. Each test resets the shared backend and logs both users in, seeds requests
 * over HTTP with ask and refuseAll, then opens an activity. It waits with await until the screen
 * shows the expected rows and the app's own OkGo client has no call running. Assertions read the
 * rendered rows and the backend's state directly. The static eID availability flag is set back to
 * true after every test, since one test turns it off.
 */
package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.http.CommonUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.telvotec.mobile.opensdk.core.eseid.impl.ESEeIDAdapterImpl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Messages and authorisation requests; B (13800000002) asks about a certificate of A (13800000001), the user under test. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * DEVICE is the authCode sent both when asking in ask and when reading the result in
     * checkResult.
     */
    private static final String A = "13800000001", B = "13800000002", DEVICE = "device-B";
    /**
     * Started once for the class and reset before each test, so state never carries from one test
     * to the next.
     */
    private static Backend backend;
    /**
     * The test's own client, separate from the app's OkGo client, so the test's calls never count
     * toward await's idle check.
     */
    private final OkHttpClient http = new OkHttpClient();
    private String tokenA, tokenB;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void twoUsers() throws Exception {
        // Reset comes first so both logins below are made against the fresh state.
        backend.reset();
        tokenB = TestSupport.login(B);
        tokenA = TestSupport.login(A);
        // Granted for every test, so the face screens opened in the face test are not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void eseOn() {
        // The flag is static and approveByFaceWhenEidCannotOpen sets it false; without this it
        // would leak into later tests.
        ESEeIDAdapterImpl.available = true;
    }

    /**
     * Runs the request synchronously on the test thread and parses the body as a JSON object. The
     * header is added only when a token is given.
     */
    private JsonElement call(Request.Builder request, String token) throws Exception {
        if (token != null) request.header("Authorization", token);
        JsonObject o = JsonParser.parseString(http.newCall(request.build()).execute().body().string()).getAsJsonObject();
        // The whole reply is the failure message, so a failed call shows what the backend
        // answered.
        assertEquals(o.toString(), "SUCCESS", o.get("result").getAsString());
        // Returns the data member; this is null when the reply has none.
        return o.get("data");
    }

    private JsonElement post(String url, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds alternating keys and values, e.g. ("msgId", "7", "status", "2") adds msgId=7
        // and status=2; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return call(new Request.Builder().url(url).post(form.build()), token);
    }

    private String certOf(String phone, int scope) {
        // Takes the first seeded certificate of that phone and scope; get() throws
        // NoSuchElementException when none matches.
        return backend.state.certs.stream().filter(c -> c.phone.equals(phone) && c.scope == scope).findFirst().get().certId;
    }

    /** requester asks to verify the certificate; its owner gets a request message. */
    private void ask(String token, String certId) throws Exception {
        post(CommonUrl.certificate_sendCheckReq, token, "certId", certId, "authCode", DEVICE, "certName", "", "sendUser", "",
                "receiveUser", "", "type", "1");
    }

    private String checkResult(String certId) throws Exception {
        return call(new Request.Builder().url(CommonUrl.certificate_Checkresult + "?certId=" + certId + "&authCode=" + DEVICE), tokenB)
                .getAsJsonObject().get("checkResult").getAsString();
    }

    /** The owner refuses every waiting request, as the app's refuse does. */
    private void refuseAll(String token) throws Exception {
        // Iterates over a copy because each post below goes through the backend, whose handler may
        // change the message list during the loop. Only messages with a check in status 4 that
        // belong to this token's user are answered. Each one is posted with status "2", the same
        // value later tests read back as refused.
        for (Backend.Msg m : new java.util.ArrayList<>(backend.state.messages)) {
            if (m.check != null && m.check.status == 4 && backend.state.tokens.get(token) == m.userId) {
                post(CommonUrl.msg_verification_face, token, "msgId", String.valueOf(m.msgId), "status", "2");
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Both parts must hold: the condition alone could pass while an app request is still in
        // flight and about to change the screen.
        TestSupport.await(() -> done.getAsBoolean() && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the list bind view holders without a
        // real window. Only positions that fit in that area get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its toast_text view.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    private static int count(RecyclerView list) {
        // The adapter is null until the screen's first load sets it, which counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void loadMore(Activity activity, int refreshId) {
        ((SmartRefreshLayout) activity.findViewById(refreshId)).autoLoadMore();
        // Idling two seconds lets the footer's load-more start and its request go out before the
        // caller waits.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void messageCentreShowsBothCategoriesWithCounts() throws Exception {
        // A gets two requests (scopes 2 and 5); A also asks about one of B's certificates, which B
        // refuses, giving A one system notice.
        ask(tokenB, certOf(A, 2));
        ask(tokenB, certOf(A, 5));
        ask(tokenA, certOf(B, 3));
        refuseAll(tokenB);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TextView num = activity.findViewById(R.id.msg_num_tv), num2 = activity.findViewById(R.id.msg_num_tv2);
        // Waits until the count text is filled in by the screen's load.
        await(() -> num.getText().length() > 0);
        assertEquals("2条新消息", num.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_reddot_tv).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.msg_content_tv).contains("咖啡兑换券"));
        assertEquals("1条新消息", num2.getText().toString());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.msg_content_tv2).contains("已拒绝"));

        // getNextStartedActivity consumes each started intent, so the second check sees only the
        // second click.
        activity.findViewById(R.id.msg_apply_rl).performClick();
        assertEquals(ApplyMsgListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.msg_system_rl).performClick();
        assertEquals(SystemMsgListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approveByEidAfterRealName() throws Exception {
        String certId = certOf(A, 2);
        ask(tokenB, certId);
        ApplyMsgListActivity activity = Robolectric.buildActivity(ApplyMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 1);
        assertTrue(text(row(list, 0), R.id.item_applyMsg1_dis).contains("学士学位证书"));

        // A is not yet real-named, so agreeing shows the real-name prompt and starts
        // RealNameActivity for a result instead of approving.
        row(list, 0).findViewById(R.id.item_applyMsg1_aggre).performClick();
        assertEquals(activity.getString(R.string.pelese_real), toast());
        ShadowActivity.IntentForResult realName = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RealNameActivity.class.getName(), realName.intent.getComponent().getClassName());

        // Set before the result arrives so the app's next check sees A as real-named and goes on
        // to the eID approval.
        backend.state.user(A).realnameStatus = "1";
        shadowOf(activity).receiveResult(realName.intent, Activity.RESULT_OK, new Intent());
        // Waits for the backend to mark the check approved (status 1) and for the row to be
        // rebound as a handled row (view type 2).
        await(() -> backend.state.checks.get(0).status == 1 && count(list) == 1 && list.getAdapter().getItemViewType(0) == 2);
        assertEquals("success", checkResult(certId));
        assertEquals("已同意", text(row(list, 0), R.id.item_applymsg2_tvtype));
    }

    @Test
    public void approveByFaceWhenEidCannotOpen() throws Exception {
        String certId = certOf(A, 2);
        ask(tokenB, certId);
        backend.state.user(A).realnameStatus = "1";
        // With eID unavailable, agreeing opens a dialog offering face capture instead.
        ESEeIDAdapterImpl.available = false;
        ApplyMsgListActivity activity = Robolectric.buildActivity(ApplyMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_applyMsg1_aggre).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.cancel_open_eid), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messaga_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.useface_tv).performClick();
        ShadowActivity.IntentForResult toFace = shadowOf(activity).getNextStartedActivityForResult();
        // The face screen is started for a result with collectMode "certCheck".
        assertEquals("certCheck", toFace.intent.getStringExtra("collectMode"));

        // The face SDK stand-in has no licence: its liveness screen fails, and the app says so.
        FaceIsAgreeActivity agree = Robolectric.buildActivity(FaceIsAgreeActivity.class, toFace.intent).setup().get();
        TextView tip = agree.findViewById(R.id.faceagree_tv1);
        await(() -> tip.getText().toString().contains("授权核验"));
        assertTrue(text(agree.getWindow().getDecorView(), R.id.faceagree_tv2).contains("同意他人核验"));
        agree.findViewById(R.id.faceagree_yes).performClick();
        // Results are handed back by hand, from liveness to agree and then to the list screen,
        // because activities built separately under Robolectric don't deliver results to one
        // another.
        Intent toLiveness = shadowOf(agree).getNextStartedActivityForResult().intent;
        Activity liveness = Robolectric.buildActivity(com.baidu.idl.face.platform.ui.FaceLivenessActivity.class, toLiveness).setup().get();
        shadowOf(agree).receiveResult(toLiveness, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        shadowOf(activity).receiveResult(toFace.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        assertEquals(activity.getString(R.string.faceLiveness_false), toast());
        // A failed liveness leaves the check waiting in status 4.
        assertEquals(4, backend.state.checks.get(0).status);

        // Behind the licence check: a liveness result with a photo goes up as the approval.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Gives the JPEG real pixel data to upload.
        photo.eraseColor(0xFFCC8866);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        agree = Robolectric.buildActivity(FaceIsAgreeActivity.class, toFace.intent).setup().get();
        // Delivers a liveness result carrying the Base64 JPEG under "facephoto" directly to the
        // agree screen, as its liveness result.
        agree.onActivityResult(101, 1, new Intent().putExtra("facephoto", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)));
        shadowOf(activity).receiveResult(toFace.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        await(() -> backend.state.checks.get(0).status == 1);
        assertEquals("success", checkResult(certId));
        // The backend stores the uploaded photo as a URL under its files/ path, which shows the
        // image went up with the approval.
        assertTrue(backend.state.checks.get(0).photo.startsWith(backend.base + "files/"));
    }

    @Test
    public void refuseARequest() throws Exception {
        String certId = certOf(A, 2);
        ask(tokenB, certId);
        ApplyMsgListActivity activity = Robolectric.buildActivity(ApplyMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_applyMsg1_refuse).performClick();
        // Refusing sets the check to status 2 and rebinds the row as handled.
        await(() -> backend.state.checks.get(0).status == 2 && count(list) == 1 && list.getAdapter().getItemViewType(0) == 2);
        assertEquals("已拒绝", toast());
        assertEquals("refuse", checkResult(certId));
        assertEquals("已拒绝", text(row(list, 0), R.id.item_applymsg2_tvtype));
    }

    @Test
    public void handledHeaderStaysOnTheFirstHandledRowAfterAnAnswer() throws Exception {
        // The first request is refused before the second is asked, so the list opens with one
        // waiting row above one handled row.
        ask(tokenB, certOf(A, 2));
        refuseAll(tokenA);
        ask(tokenB, certOf(A, 5));
        ApplyMsgListActivity activity = Robolectric.buildActivity(ApplyMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 2);
        // The handled-section header shows on the first handled row.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_applymsg2_tv).getVisibility());
        row(list, 0).findViewById(R.id.item_applyMsg1_refuse).performClick();
        await(() -> count(list) == 2 && list.getAdapter().getItemViewType(0) == 2);
        // After refusing row 0 both rows are handled; the header moves to row 0 and row 1 hides
        // it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_applymsg2_tv).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_applymsg2_tv).getVisibility());
    }

    @Test
    public void afterAnAnswerLoadMoreFetchesTheSecondPage() throws Exception {
        // Eleven requests make two pages: ten rows on the first load, eleven after one load-more.
        for (int i = 0; i < 11; i++) ask(tokenB, certOf(A, 2));
        ApplyMsgListActivity activity = Robolectric.buildActivity(ApplyMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 10);
        loadMore(activity, R.id.applyMsg_refresh);
        await(() -> count(list) == 11);
        // Lets the footer end its load before the next one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list, 0).findViewById(R.id.item_applyMsg1_refuse).performClick();
        // Answering reloads the list from the first page, back to ten rows.
        await(() -> count(list) == 10 && list.getAdapter().getItemViewType(0) == 2);
        // A second load-more reaching eleven again shows the page counter was reset along with the
        // list.
        loadMore(activity, R.id.applyMsg_refresh);
        await(() -> count(list) == 11);
    }

    @Test
    public void systemNotificationsArePaged() throws Exception {
        // B refuses all eleven of A's requests, so A gets eleven system notices, paged ten then
        // eleven.
        for (int i = 0; i < 11; i++) ask(tokenA, certOf(B, 3));
        refuseAll(tokenB);
        SystemMsgListActivity activity = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.systemMsg_recycler);
        await(() -> count(list) == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.systemMsg_no_tv).getVisibility());
        assertTrue(text(row(list, 0), R.id.item_systemmsg_dis).contains("电子名片"));
        // The newest notice is unread and shows its red dot.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.msg_reddot_tv).getVisibility());
        loadMore(activity, R.id.systemMsg_refresh);
        await(() -> count(list) == 11);
    }

    @Test
    public void authorisationHistoryIsPaged() throws Exception {
        for (int i = 0; i < 11; i++) ask(tokenB, certOf(A, 2));
        refuseAll(tokenA);
        ApplyRecordListActivity activity = Robolectric.buildActivity(ApplyRecordListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 10);
        // Every request was refused, so the first history row reads as refused.
        assertEquals("已拒绝", text(row(list, 0), R.id.item_applymsg2_tvtype));
        loadMore(activity, R.id.applyMsg_refresh);
        await(() -> count(list) == 11);
    }

    @Test
    public void authorisationHistoryStartsFromTheFirstPageOnReturn() throws Exception {
        for (int i = 0; i < 11; i++) ask(tokenB, certOf(A, 2));
        refuseAll(tokenA);
        ActivityController<ApplyRecordListActivity> screen = Robolectric.buildActivity(ApplyRecordListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.applyMsg_recycler);
        await(() -> count(list) == 10);
        loadMore(screen.get(), R.id.applyMsg_refresh);
        await(() -> count(list) == 11);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pausing and resuming reloads the history from page one, dropping the row fetched by
        // load-more.
        screen.pause().resume();
        await(() -> count(list) == 10);
        // The next load-more brings page two again, not a third page, so the page counter went
        // back with the reload.
        loadMore(screen.get(), R.id.applyMsg_refresh);
        await(() -> count(list) == 11);
    }
}
