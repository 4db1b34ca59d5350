package com.vellazo.activity;

import static com.vellazo.Launcher.intent;
import static com.vellazo.Launcher.nextName;
import static com.vellazo.Launcher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.vellazo.R;
import com.vellazo.util.SPUtil;
import com.vellazo.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void waitOneSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void firstStartAsksConsentRefusingClosesAgreeingIsRemembered() {
        Activity start = start(intent()).get();
        privacyDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(start.isFinishing());
        assertFalse((boolean) SPUtil.get(start, "sp_privacy", true));
        waitOneSecond();
        assertNull(nextName());

        start = start(intent()).get();
        privacyDialog().findViewById(R.id.btn_enter).performClick();
        assertTrue((boolean) SPUtil.get(start, "sp_privacy", false));
        waitOneSecond();
        assertEquals(".activity.LoginActivity", nextName());
        assertTrue(start.isFinishing());

        ShadowDialog.reset();
        new SharedPreferencesUtil(start).put("token", "t1");
        start(intent());
        assertNull(ShadowDialog.getLatestDialog());
        waitOneSecond();
        assertEquals(".activity.MainActivity", nextName());
    }
}
