/*
 * Walks the app's first run in one test: consent, the login form typed and submitted, then the
 * main screen's home, discover and mine tabs. Before each picture, show lets the looper and the
 * network catch up, draws the window and overlays any showing dialog on a dimmed screen. It writes
 * each file with a running number, so the files sort in screen order. The backend is started once
 * for the class, and the user it knows is set up through TestSupport before the app starts.
 */
package com.vellazo;

import static com.vellazo.Launcher.clickText;
import static com.vellazo.Launcher.next;
import static com.vellazo.Launcher.texts;
import static com.vellazo.Launcher.type;
import static com.vellazo.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.vellazo.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Starts the app as its launcher does, against the backend stand-in: the consent dialog, login
 * as the seed certificates' holder (registered at the backend first, its certificates recently
 * used), then the main screen's tabs. Each screen is saved as a PNG
 * under target/screens and its texts are printed. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * PASSWORD must match the one TestSupport.login registers with, or the typed login fails.
     */
    private static final String PHONE = "13800000001", PASSWORD = "Test1234";
    private static Backend backend;
    private int shots;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.out.println("Backend stand-in at " + backend.base);
    }

    @Test
    public void start() throws Exception {
        TestSupport.login(PHONE);
        // Marks each of this user's certificates as recently used before any screen asks for them.
        backend.state.certs.stream().filter(c -> PHONE.equals(c.phone)).forEach(c -> backend.state.user(PHONE).recent.add(c.certId));
        // login stored a token; blanking it leaves the user registered but without a session, and
        // the walk below expects the login screen after consent.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).put("token", "");
        // Launcher.start rather than launch: consent is not preset, so the privacy dialog appears
        // and is pictured over the start screen.
        Activity start = Launcher.start(Launcher.intent()).get();
        show(start, "privacy", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // Runs the looper 1.1 s ahead, past the start screen's wait, so the login screen has been
        // started when next reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Activity login = next();
        show(login, "login", null);
        type(login, R.id.loginpwd_et_phone, PHONE);
        type(login, R.id.loginpwd_et_pin, PASSWORD);
        show(login, "login-filled", null);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);

        Activity main = next();
        // Kept now because every later start replaces Launcher.current.
        ActivityController<? extends Activity> mainScreen = Launcher.current;
        settle(3000);
        show(main, "home", null);
        // Tabs are found by their label text, read from resources so the string matches the
        // configured locale.
        clickText(main, main.getString(R.string.discover));
        show(main, "discover", null);
        clickText(main, main.getString(R.string.mine));
        show(main, "mine", null);
        mainScreen.pause().stop();
    }

    /** Lets the backend's answers and the pictures they name arrive, and the screen lay out. */
    private static void settle(long millis) throws InterruptedException {
        // Each 50 ms round advances the looper's clock and also sleeps in real time, for answers
        // that arrive on other threads; 3000 ms is 60 rounds.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity, String name, Dialog dialog) throws Exception {
        settle(300);
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view, which must already be laid out; the settle above gives it the
        // time.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> shown = new ArrayList<>();
        texts(decor, shown);
        // A showing dialog is drawn over the screen dimmed with half-transparent black (alpha 128
        // of 255), centred horizontally and moved down by its window's y; the list then holds only
        // the dialog's texts.
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, at.y);
            window.draw(canvas);
            shown.clear();
            texts(window, shown);
        }
        // shots counts pictures per test instance: the first, named privacy, becomes
        // 01-privacy.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        for (String text : shown) System.out.println("   " + text);
    }
}
