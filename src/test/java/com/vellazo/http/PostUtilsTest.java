/*
 * Drives PostUtils against a local HttpServer on a free port, from a Robolectric
 * UserAgreementActivity. The tests check what reaches the OnPostListener, which toasts and dialogs
 * appear, and which screens finish after a given error code. Each test puts canned bodies into
 * answers by path, calls PostUtils.getInstance() and then blocks in await until the callback or UI
 * state arrives. The handler writes the method, URI, Authorization header and body of the latest
 * request into lastRequest, and tests match that against what PostUtils sent.
 */
package com.vellazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.lzy.okgo.OkGo;
import com.vellazo.R;
import com.vellazo.activity.LoginActivity;
import com.vellazo.activity.UserAgreementActivity;
import com.vellazo.activity.WebViewActivity;

import cn.selrolix.ctxx_eid_sdk201904.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PostUtilsTest {
    private HttpServer server;
    /**
     * Response body per request path; a path with no entry gets an empty body with status 200.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Holds requests to /held paths until a test counts it down, so a second request can finish
     * first; the 10-second await bounds the wait.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    private String lastRequest;
    private UserAgreementActivity activity;
    /**
     * got[0] receives Success text and got[1] receives Error text; tests reset a cell to null
     * before waiting on it again.
     */
    private final String[] got = new String[2];

    private final PostUtils.OnPostListener listener = new PostUtils.OnPostListener() {
        @Override
        public void Success(String msg) {
            got[0] = msg;
        }

        @Override
        public void Error(String msg) {
            got[1] = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().startsWith("/held")) {
                try {
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // This is written before the response is sent, so a test that needs the call fully
            // finished must wait on more than this field.
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " auth="
                    + exchange.getRequestHeaders().getFirst("Authorization") + "\n" + new String(body, StandardCharsets.UTF_8);
            byte[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        // A thread pool lets a request parked on held leave other requests free to be served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Asserting after idleUntil makes a condition that is still false fail the test instead of
     * passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the custom layout's toast_text view; gives null when no toast has been shown in
        // the test.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void successGivesTheRawBodyAndErrorsShowTheirText() throws Exception {
        String ok = "{\"result\":\"SUCCESS\",\"data\":{\"n\":1}}";
        answers.put("/ok", ok);
        answers.put("/refused", "{\"result\":\"ERROR\",\"resultDetail\":\"证书不存在\"}");
        answers.put("/bare", "{\"result\":\"ERROR\",\"resultDetail\":\"\"}");

        // doget puts parameters in the query string, so "c 1" must arrive percent-encoded as
        // c%201, with the token sent as the Authorization header.
        PostUtils.getInstance().doget(activity, url("/ok"), "tk1", Collections.singletonMap("certId", "c 1"), listener, "");
        await(() -> got[0] != null);
        // Success receives the whole raw JSON body, not just its data field.
        assertEquals(ok, got[0]);
        assertTrue(lastRequest, lastRequest.startsWith("GET /ok?certId=c%201 auth=tk1"));

        got[0] = null;
        PostUtils.getInstance().sign_in_Post(activity, url("/refused"), "tk1", Collections.singletonMap("id", "7"), listener, "");
        // An ERROR answer is expected to show its resultDetail as a toast; sign_in_Post sends its
        // parameters as a form body.
        await(() -> "证书不存在".equals(toastText()));
        assertTrue(lastRequest, lastRequest.startsWith("POST /refused auth=tk1\nid=7"));

        PostUtils.getInstance().doPost(activity, url("/bare"), "", new HashMap<>(), listener, "");
        // An empty resultDetail falls back to the generic error string. Neither callback runs for
        // either ERROR answer, so both cells stay null.
        await(() -> activity.getString(R.string.error).equals(toastText()));
        assertEquals(null, got[0]);
        assertEquals(null, got[1]);
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnDialog() throws Exception {
        // The two bodies differ only in data, so the contains checks tell which request's Success
        // arrived; neither body holds the other's digit.
        answers.put("/held", "{\"result\":\"SUCCESS\",\"data\":1}");
        answers.put("/quick", "{\"result\":\"SUCCESS\",\"data\":2}");
        PostUtils.getInstance().doget(activity, url("/held"), "", new HashMap<>(), listener, "first");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();

        PostUtils.getInstance().doPost(activity, url("/quick"), "", new HashMap<>(), listener, "second");
        // The /quick answer arrives while /held is still parked, so the two requests overlap.
        await(() -> got[0] != null && got[0].contains("2"));
        held.countDown();
        await(() -> got[0].contains("1"));
        // Each request must close its own dialog: the first one shown and the latest one are both
        // closed.
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredSessionClosesTheOpenScreens() throws Exception {
        answers.put("/expired", "{\"result\":\"ERROR\",\"errorCode\":\"0201050006\",\"resultDetail\":\"token失效\"}");
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        // The test expects this answer to finish both the calling activity and the separate
        // WebViewActivity, and to toast re_login.
        PostUtils.getInstance().doget(activity, url("/expired"), "old", new HashMap<>(), listener, "");
        await(activity::isFinishing);
        assertTrue(other.isFinishing());
        assertEquals(activity.getString(R.string.re_login), toastText());
    }

    @Test
    public void expiredSessionIsNotAnsweredOnTheLoginScreen() throws Exception {
        answers.put("/expired", "{\"result\":\"ERROR\",\"errorCode\":\"0201050006\",\"resultDetail\":\"token失效\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        PostUtils.getInstance().doget(login, url("/expired"), "old", new HashMap<>(), listener, "");
        // lastRequest is set before the reply is read, so the wait also requires OkGo to have no
        // running calls.
        await(() -> lastRequest != null && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertFalse(login.isFinishing());
        assertFalse(activity.isFinishing());
        // From LoginActivity the same answer finishes nothing and shows no toast.
        assertEquals(null, toastText());
    }

    @Test
    public void networkFailureReachesErrorWithTheGenericText() throws Exception {
        // The URL is built before stop because it reads the bound port from the server.
        String down = url("/x");
        // With the server stopped, the request fails to connect instead of getting an answer.
        server.stop(0);
        PostUtils.getInstance().doget(activity, down, "", new HashMap<>(), listener, "");
        await(() -> got[1] != null);
        assertEquals(activity.getString(R.string.error), got[1]);
    }

    @Test
    public void unreadableAnswerReachesErrorWithTheGenericText() throws Exception {
        // A body that is not JSON must reach Error with the generic text, both through doget and
        // through doget1.
        answers.put("/page", "<html>502 Bad Gateway</html>");
        PostUtils.getInstance().doget(activity, url("/page"), "", new HashMap<>(), listener, "");
        await(() -> got[1] != null);
        assertEquals(activity.getString(R.string.error), got[1]);

        got[1] = null;
        PostUtils.getInstance().doget1(activity, url("/page"), "", "isSyncCert", 1, listener, "");
        await(() -> got[1] != null);
        assertEquals(activity.getString(R.string.error), got[1]);
    }

    @Test
    public void uploadsAndDownloads() throws Exception {
        answers.put("/up", "{\"result\":\"SUCCESS\",\"data\":{\"url\":\"u1\"}}");
        answers.put("/cert.pdf", "%PDF-1.4 certificate");
        File photo = new File(activity.getFilesDir(), "face.jpg");
        Files.write(photo.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));

        PostUtils.getInstance().uploadFiles(activity, url("/up"), "tk", Collections.singletonMap("idNum", "110"), "file",
                Collections.singletonList(photo), listener, "");
        await(() -> got[0] != null);
        assertTrue(got[0].contains("u1"));
        // The upload is multipart: map entries become named parts, and the file part carries both
        // its field name and the file's name.
        assertTrue(lastRequest, lastRequest.contains("name=\"idNum\"") && lastRequest.contains("name=\"file\"; filename=\"face.jpg\"")
                && lastRequest.contains("jpeg-bytes"));

        File saved = new File(activity.pdfpath(), "c.pdf");
        activity.downloadFile(url("/cert.pdf"), activity.pdfpath(), "c.pdf", "download");
        // downloadFile is expected to toast base_download_saved with the saved file's absolute
        // path, and the file must hold the served bytes unchanged.
        await(() -> activity.getString(R.string.base_download_saved, saved.getAbsolutePath()).equals(toastText()));
        assertEquals("%PDF-1.4 certificate", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
