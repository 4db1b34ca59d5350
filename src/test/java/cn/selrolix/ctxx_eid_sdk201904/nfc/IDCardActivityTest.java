/*
 * Turns NFC on in Robolectric, opens IDCardActivity and hands it a mock NFC-B tag. It then checks
 * that the screen finishes with result code -2 and a reqid extra of at least 40 lowercase hex
 * characters.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The ID-card path: the reader reports the card and the screen returns its request ID. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDCardActivityTest {

    @Test
    public void returnsTheRequestIdOfTheReadCard() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature, the hardware and the enabled adapter are all set before the activity is
        // built, so the activity starts with NFC present and on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        IDCardActivity screen = Robolectric.buildActivity(IDCardActivity.class).setup().get();

        Tag idCard = Tag.createMockTag(new byte[]{9, 8, 7, 6}, new int[]{2 /* NFC-B */}, new Bundle[]{new Bundle()}, 0L);
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).dispatchTagDiscovered(idCard);
        // A single idle runs the work posted by the tag dispatch before the result is read.
        shadowOf(screen.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(-2, shadowOf(screen).getResultCode());
        String reqid = shadowOf(screen).getResultIntent().getStringExtra("reqid");
        // The reqid itself is the failure message, so a mismatch shows the value that came back.
        assertTrue(reqid, reqid.matches("[0-9a-f]{40,}"));
    }
}
