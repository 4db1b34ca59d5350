/*
 * Drives the certificate-check flow against a locally started Backend. The verifier opens the
 * certificate screen for the first seeded scope-2 certificate, and each request it sends shows up
 * in backend.state.checks. The tests then answer those requests as the owner through
 * ScanFlows.answer. ScanFlows.open builds each screen and ScanFlows.next returns the intent a
 * screen started, so every step is opened by hand from the previous screen's intent. The backend
 * is shared by the class and reset before each test, ScanFlows.closeAll tears down the opened
 * screens afterwards, and the tests read checks by index in the order they made their requests.
 */
package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.vellazo.activity.ScanFlows.next;
import static com.vellazo.activity.ScanFlows.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** User B verifies user A's certificate and asks for more of A's data; A answers. */
@RunWith(RobolectricTestRunner.class)
public class CertificateVerificationTest {
    /**
     * Started once for the whole class in startBackend; each test gets fresh data only through
     * reset().
     */
    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The value TestSupport.login returns for the owner account, later handed to ScanFlows.answer
     * and ScanFlows.call so those calls act as the owner.
     */
    private String owner;
    /**
     * The certificate every test verifies; its scope is 2, so the intent below passes scope as the
     * string "2".
     */
    private Backend.Cert degree;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    @Before
    public void ownerAndVerifier() throws Exception {
        // Reset runs before both logins so that the users and certificates they look up are the
        // seeded ones.
        backend.reset();
        owner = TestSupport.login(ScanFlows.OWNER);
        // Logged in after the owner, so the screens opened below act as this verifier account,
        // while the owner acts only through the ScanFlows calls that take the owner string.
        TestSupport.login("13900000009");
        // get() throws if the seed has no scope-2 certificate, which fails setup for every test
        // instead of each test failing in its own way.
        degree = backend.state.certs.stream().filter(c -> c.scope == 2).findFirst().get();
    }

    /** The certificate screen as the scanner opens it, once its details have arrived. */
    private CertificateVerificationActivity scanned() throws Exception {
        // The screen receives desCertId, not certId, as its certId extra, and it receives scope as
        // a string rather than an int.
        Intent intent = new Intent(app, CertificateVerificationActivity.class)
                .putExtra("certId", degree.desCertId).putExtra("scope", "2");
        CertificateVerificationActivity cert = open(CertificateVerificationActivity.class, intent);
        TextView name = cert.findViewById(R.id.certificate_name_tv);
        // The name text arrives from the backend asynchronously, so the test polls until it is
        // non-empty before asserting the exact title.
        TestSupport.await(() -> name.length() > 0);
        assertEquals("《学士学位证书》", name.getText().toString());
        return cert;
    }

    /** Asks to verify; the progress screen the request opens. */
    private VerificationInProgressActivity askToVerify() throws Exception {
        CertificateVerificationActivity cert = scanned();
        // Clicking the verification row sends the check request and starts the progress screen;
        // next returns that started intent, whose type extra must be certificate.
        cert.findViewById(R.id.certificate_user_verification_rl).performClick();
        Intent progress = next(cert);
        assertEquals("certificate", progress.getStringExtra("type"));
        return open(VerificationInProgressActivity.class, progress);
    }

    /**
     * Casts without checking, so id must name a TextView in the activity's current layout.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownersAgreementTurnsThePollingScreenToTheCertificate() throws Exception {
        VerificationInProgressActivity progress = askToVerify();
        // The request just sent is the first stored check, tied to the same certificate and
        // holding status 4 before the owner has answered.
        Backend.Check check = backend.state.checks.get(0);
        assertEquals(degree, check.cert);
        assertEquals(4, check.status);

        // The progress screen polls, and every reply is logged under the checkresult tag; the
        // first reply must report wait while the screen stays open.
        TestSupport.await(() -> !ShadowLog.getLogsForTag("checkresult").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("checkresult").get(0).msg.contains("\"wait\""));
        assertFalse(progress.isFinishing());

        // Answer "1" agrees, so the next poll starts the success screen and the progress screen
        // finishes.
        ScanFlows.answer(backend, owner, "1");
        VerificationResultsSuccessActivity success = open(VerificationResultsSuccessActivity.class, next(progress));
        assertTrue(progress.isFinishing());
        assertEquals("学士学位证书", text(success, R.id.certificate_info_name_tv));
        assertEquals("张三", text(success, R.id.certificate_user_name_tv));
        assertEquals("XW-2020-000123", text(success, R.id.certificate_num_tv));
        assertEquals(degree.transactionHash, text(success, R.id.certificate_identification_tv));
        // Tapping get-more fills success_more_ll with one row per extra field: two rows here, and
        // the first row's value is checked against the seed.
        success.findViewById(R.id.success_getmore_imv).performClick();
        LinearLayout more = success.findViewById(R.id.success_more_ll);
        assertEquals(2, more.getChildCount());
        assertEquals("计算机科学与技术", ((TextView) more.getChildAt(0).findViewById(R.id.certificate_value_tv)).getText().toString());
    }

    /** Replies to polls still under way when the answer came open no second result screen. */
    @Test
    public void lateRepliesOpenNoSecondResultScreen() throws Exception {
        VerificationInProgressActivity progress = askToVerify();
        ScanFlows.answer(backend, owner, "1");
        // Counts the replies logged so far, so the await below waits for exactly the two extra
        // polls fired by hand to come back.
        int replies = ShadowLog.getLogsForTag("checkresult").size();
        progress.checkresult();
        progress.checkresult();
        TestSupport.await(() -> ShadowLog.getLogsForTag("checkresult").size() >= replies + 2);
        // next takes the one result screen that was started, and the null check proves that the
        // late polls started no second screen.
        assertEquals(VerificationResultsSuccessActivity.class.getName(), next(progress).getComponent().getClassName());
        assertNull(shadowOf(progress).getNextStartedActivity());
    }

    @Test
    public void refusalAndExpiryShowTheErrorScreen() throws Exception {
        VerificationInProgressActivity progress = askToVerify();
        // Answer "2" refuses: the error screen shows the refusal text, and error_certificate_tv is
        // visible.
        ScanFlows.answer(backend, owner, "2");
        VerificationResultsErrorActivity error = open(VerificationResultsErrorActivity.class, next(progress));
        assertEquals(app.getString(R.string.verification_user_refuse), text(error, R.id.error_certificate_result_tv));
        assertEquals(View.VISIBLE, error.findViewById(R.id.error_certificate_tv).getVisibility());

        // A second request is made in the same test, so it is stored as checks.get(1).
        progress = askToVerify();
        // Moves the request's creation time back by the TTL plus one second, in milliseconds, so
        // it counts as expired; with a 300-second TTL it moves back 301000 ms. The error screen
        // then shows the expiry text and hides error_certificate_tv.
        backend.state.checks.get(1).created -= (backend.state.seed.requestTtlSeconds + 1) * 1000;
        error = open(VerificationResultsErrorActivity.class, next(progress));
        assertEquals(app.getString(R.string.verification_user_expire), text(error, R.id.error_certificate_result_tv));
        assertEquals(View.GONE, error.findViewById(R.id.error_certificate_tv).getVisibility());
    }

    @Test
    public void moreDataIsShownOnceTheOwnerGrantsIt() throws Exception {
        // Files the owner's real-name identification first, so the granted data includes the ID
        // number checked at the end.
        ScanFlows.call(backend, owner, "organizationLogin/mobile/user/realName/identification", true,
                "realName", "张三", "idNum", "11010519491231002X");
        CertificateVerificationActivity cert = scanned();
        cert.findViewById(R.id.certificate_moreinfo_rl).performClick();
        VerificationChoseMoreActivity choose = open(VerificationChoseMoreActivity.class, next(cert));
        // Turns on all three switches (phone, ID card and face), which the keys extra lists joined
        // by 、 in that order.
        for (int id : new int[]{R.id.verification_getTel_switch, R.id.verification_getIdinfo_switch, R.id.verification_getFaceinfo_switch}) {
            ((Switch) choose.findViewById(id)).setChecked(true);
        }
        choose.findViewById(R.id.verification_getmore_btn).performClick();
        Intent progressIntent = next(choose);
        assertEquals("phone、idCard、phote", progressIntent.getStringExtra("keys"));
        // The more-data request is stored with type "2".
        assertEquals("2", backend.state.checks.get(0).type);

        // while the request waits, the certificate screen goes straight to its progress
        cert.findViewById(R.id.certificate_moreinfo_rl).performClick();
        assertEquals(CertificateMoreInfoProgressActivity.class.getName(), next(cert).getComponent().getClassName());

        // The progress screen is opened from the intent captured before the second click, not from
        // the intent that click produced.
        CertificateMoreInfoProgressActivity progress = open(CertificateMoreInfoProgressActivity.class, progressIntent);
        ScanFlows.answer(backend, owner, "1");
        VerificationGetMoreActivity more = open(VerificationGetMoreActivity.class, next(progress));
        assertEquals(ScanFlows.OWNER, text(more, R.id.certificate_phone_tv1));
        assertEquals("11010519491231002X", text(more, R.id.certificate_idinfo_tv1));
        assertEquals("张三", text(more, R.id.certificate_user_name_tv));
        // The photo reaches the screen as a URL under the backend's files/ path in the intent, and
        // tapping the face row shows it in a dialog.
        assertTrue(more.getIntent().getStringExtra("photo").startsWith(backend.base + "files/"));
        more.findViewById(R.id.certificate_faceinfo_tv1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
