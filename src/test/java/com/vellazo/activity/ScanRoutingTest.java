/*
 * Checks that a QR code read by either scan screen opens the verification or landing screen its
 * text names, with ids from the text as extras, and that unknown text only shows an error. Before
 * each test the backend is reset, the camera permission granted, two users logged in, and the QR
 * texts of the owner's scope-2 and scope-3 certificates fetched over HTTP. Gallery scans return a
 * generated picture as a pick result. Camera scans go straight into the scanner's callback or
 * RemoteView.frame. Every screen ScanFlows.open starts is closed after the test.
 */
package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import com.vellazo.R;
import com.huawei.hms.hmsscankit.RemoteView;
import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import backend.Backend;
import me.devilsen.czxing.code.BarcodeFormat;

/** A scanned code opens the screen its content names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanRoutingTest.Gallery.class)
public class ScanRoutingTest {
    /** The gallery's picture read as the platform reads it (Robolectric's own gives a blank placeholder). */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Decodes the bytes the content resolver supplies for the URI, so the scan screen receives
         * the QR picture qrPicture registered; if decoding fails, decodeStream's null is returned
         * as is.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private String degreeQr, cardQr;
    private Backend.Cert degree, card;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    @Before
    public void ownerAndScanner() throws Exception {
        backend.reset();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String owner = TestSupport.login(ScanFlows.OWNER);
        TestSupport.login("13900000009");
        // findFirst().get() throws when no certificate matches, so the backend's reset state must
        // hold a scope-2 certificate and a scope-3 one owned by OWNER.
        degree = backend.state.certs.stream().filter(c -> c.scope == 2).findFirst().get();
        card = backend.state.certs.stream().filter(c -> c.scope == 3 && c.phone.equals(ScanFlows.OWNER)).findFirst().get();
        degreeQr = ScanFlows.qrcode(backend, owner, degree);
        cardQr = ScanFlows.qrcode(backend, owner, card);
    }

    /** Picks a picture of text in the gallery from the scan screen; the screen's next start, once it has one. */
    private Intent scanPicture(String text) throws Exception {
        // Each call opens a new scan screen, because a routed scan finishes the old one. The
        // ACTION_PICK check confirms the picture button asked for a result before the picked URI
        // is delivered.
        CustomHmsScanActivity scan = ScanFlows.open(CustomHmsScanActivity.class, new Intent(app, CustomHmsScanActivity.class));
        scan.findViewById(R.id.title_hmscore_pic).performClick();
        ShadowActivity.IntentForResult pick = ScanFlows.nextForResult(scan);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ScanFlows.qrPicture(app, text)));
        return started(scan);
    }

    /**
     * A routed scan both starts the next screen and finishes the scanner; this helper checks both.
     */
    private static Intent started(Activity scanner) throws Exception {
        Intent next = ScanFlows.next(scanner);
        assertTrue(scanner.isFinishing());
        return next;
    }

    @Test
    public void albumPictureOpensTheScreenOfItsContent() throws Exception {
        Intent cert = scanPicture(degreeQr);
        assertEquals(CertificateVerificationActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals(degree.desCertId, cert.getStringExtra("certId"));
        assertEquals("2", cert.getStringExtra("scope"));

        Intent businessCard = scanPicture(cardQr);
        assertEquals(BusinessCardVerificationActivity.class.getName(), businessCard.getComponent().getClassName());
        assertEquals(card.desCertId, businessCard.getStringExtra("certId"));

        // URLs on the backend's base are routed by their query too: check?token= opens certificate
        // verification with the token as certId, and page?landingPageId= opens the landing page
        // with that id.
        Intent token = scanPicture(backend.base + "check?token=" + degree.desCertId);
        assertEquals(CertificateVerificationActivity.class.getName(), token.getComponent().getClassName());
        assertEquals(degree.desCertId, token.getStringExtra("certId"));

        Intent landing = scanPicture(backend.base + "page?landingPageId=2");
        assertEquals(LandPageActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("2", landing.getStringExtra("landingPageId"));
    }

    @Test
    public void unknownContentShowsTheScanError() throws Exception {
        CustomHmsScanActivity scan = ScanFlows.open(CustomHmsScanActivity.class, new Intent(app, CustomHmsScanActivity.class));
        scan.findViewById(R.id.title_hmscore_pic).performClick();
        shadowOf(scan).receiveResult(ScanFlows.nextForResult(scan).intent, Activity.RESULT_OK,
                new Intent().setData(ScanFlows.qrPicture(app, "hello")));
        // The result arrives asynchronously, so the toast is awaited; then nothing was started and
        // the scanner stays open for another try.
        TestSupport.await(() -> TestSupport.toast() != null);
        assertEquals(app.getString(R.string.home_sys_error), TestSupport.toast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }

    /** The camera reports a code on every frame: it opens its screen once, and a code the backend refuses lets the next one scan. */
    @Test
    public void cameraCodeOpensItsScreenOnce() throws Exception {
        CustomHmsScanActivity scan = ScanFlows.open(CustomHmsScanActivity.class, new Intent(app, CustomHmsScanActivity.class));
        RemoteView camera = (RemoteView) ((FrameLayout) scan.findViewById(R.id.rim)).getChildAt(0);
        // The backend knows no certificate with this id, so the awaited toast appears. Idling the
        // main looper three seconds runs the delayed work that lets scanning resume after a
        // refusal.
        String gone = backend.base + "cert?certid=gone&scope=3";
        camera.frame(gone);
        TestSupport.await(() -> "证书不存在".equals(TestSupport.toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        camera.frame(cardQr);
        // The same code on two frames in a row must start only one screen; the sleep and idle give
        // a late second route time to appear before the null check.
        camera.frame(cardQr);
        Intent next = started(scan);
        assertEquals(BusinessCardVerificationActivity.class.getName(), next.getComponent().getClassName());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void cameraScannerRoutesWhatItsScanViewReports() throws Exception {
        CustomScanActivity scan = ScanFlows.open(CustomScanActivity.class, new Intent(app, CustomScanActivity.class));
        // The czxing-based scanner is fed through onScanSuccess directly and must route the same
        // texts as the HMS screen.
        scan.onScanSuccess(cardQr, BarcodeFormat.QR_CODE);
        Intent next = started(scan);
        assertEquals(BusinessCardVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(card.desCertId, next.getStringExtra("certId"));

        scan = ScanFlows.open(CustomScanActivity.class, new Intent(app, CustomScanActivity.class));
        scan.onScanSuccess(degreeQr, BarcodeFormat.QR_CODE);
        next = started(scan);
        assertEquals(CertificateVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("scope"));
    }
}
