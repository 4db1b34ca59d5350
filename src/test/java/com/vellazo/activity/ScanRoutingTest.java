package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import me.devilsen.czxing.code.BarcodeFormat;

/** D1: a scanned code opens the screen its content names. */
@RunWith(RobolectricTestRunner.class)
public class ScanRoutingTest {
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
        String owner = TestSupport.login(ScanFlows.OWNER);
        TestSupport.login("13900000009");
        degree = backend.state.certs.stream().filter(c -> c.scope == 2).findFirst().get();
        card = backend.state.certs.stream().filter(c -> c.scope == 3 && c.phone.equals(ScanFlows.OWNER)).findFirst().get();
        degreeQr = ScanFlows.qrcode(backend, owner, degree);
        cardQr = ScanFlows.qrcode(backend, owner, card);
    }

    private static Intent started(Activity scanner) throws Exception {
        Intent next = ScanFlows.next(scanner);
        assertTrue(scanner.isFinishing());
        return next;
    }

    @Test
    public void cameraScannerRoutesWhatItsScanViewReports() throws Exception {
        CustomScanActivity scan = ScanFlows.open(CustomScanActivity.class, new Intent(app, CustomScanActivity.class));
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
