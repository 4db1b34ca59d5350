/*
 * Checks the start screen: the privacy consent it asks for on first start, the screen it opens
 * after its wait, and the crash handling the manifest's provider sets up. The consent choice is
 * stored under sp_privacy, and a saved token sends the start screen to the main screen instead of
 * login. waitOneSecond runs the delayed start so nextName can read it.
 */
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
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.vellazo.Launcher;
import com.vellazo.R;
import com.vellazo.util.SPUtil;
import com.vellazo.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

import backend.Backend;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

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

    /**
     * Advances the main looper 1100 ms so delayed work due by then runs, which the tests take as
     * enough for the start screen's wait.
     */
    private static void waitOneSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void firstStartAsksConsentRefusingClosesAgreeingIsRemembered() {
        Activity start = start(intent()).get();
        privacyDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(start.isFinishing());
        // The default here is true, so a false result proves refusing wrote false; the screen
        // finishes and nothing opens.
        assertFalse((boolean) SPUtil.get(start, "sp_privacy", true));
        waitOneSecond();
        assertNull(nextName());

        start = start(intent()).get();
        privacyDialog().findViewById(R.id.btn_enter).performClick();
        // Read with a false default for the same reason; after the wait, agreeing opens login.
        assertTrue((boolean) SPUtil.get(start, "sp_privacy", false));
        waitOneSecond();
        assertEquals(".activity.LoginActivity", nextName());
        assertTrue(start.isFinishing());

        // Clearing the dialog record lets the null check below prove no consent dialog appeared
        // once consent is stored.
        ShadowDialog.reset();
        new SharedPreferencesUtil(start).put("token", "t1");
        start(intent());
        assertNull(ShadowDialog.getLatestDialog());
        waitOneSecond();
        assertEquals(".activity.MainActivity", nextName());
    }

    @Test
    public void closingTheStartScreenBeforeItsWaitOpensNothing() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        // Destroying the start screen before its wait ends must cancel the delayed start, so
        // nothing opens after idling.
        start(intent()).get().finish();
        Launcher.current.pause().stop().destroy();
        waitOneSecond();
        assertNull(nextName());
    }

    /**
     * The manifest's provider sets the crash library up as the platform starts it; a crash on the
     * main thread opens the error activity, tells the app's listener and ends the process.
     */
    @Test
    public void crashOnTheMainThreadOpensTheCrashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Acquiring the provider makes Robolectric create it, which installs the crash library's
        // handler; the prior handler is saved above for restoring.
        app.getContentResolver().acquireContentProviderClient("com.vellazo.customactivityoncrashinitprovider").close();
        Activity start = start(intent()).get();
        // The process end the library asks for after starting its screen ends this test instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The installed handler is called directly with the main thread, as for an uncaught
            // exception there.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        } catch (SecurityException exit) {
            assertEquals("exit 10", exit.getMessage());
        } finally {
            // The security manager and the old handler are restored whether or not exit was
            // reached, so later tests run with the usual handler.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), error.getComponent().getClassName());
        assertTrue(error.resolveActivityInfo(app.getPackageManager(), 0) != null);
        assertTrue(CustomActivityOnCrash.getStackTraceFromIntent(error).contains("boom"));
        assertTrue(ShadowLog.getLogsForTag("crash_listener").stream().anyMatch(log -> log.msg.equals("程序崩溃回调")));
        assertTrue(start.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
