/*
 * Runs the lucky-draw flow in one test. After login, launching the main screen shows the lucky bag
 * dialog, whose receive button starts LuckyDrawActivity with the seeded event's id and status 0.
 * The prize codes on screen must match the codes the backend holds for the user, each copy button
 * puts its code on the clipboard, and the exchange link opens a web screen on prize.html. With the
 * backend's prize codes cleared, a second user's draw screen shows a single result view with no
 * code fields. The main screen's controller is kept so it can be stopped at the end.
 */
package com.vellazo.activity;

import static com.vellazo.Launcher.launch;
import static com.vellazo.Launcher.next;
import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.Launcher;
import com.vellazo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

/** The home tab's lucky bag opens the lucky draw; its prize codes shown and copied; no codes left shows the no-prize view. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void prizeCodesShownAndCopied() throws Exception {
        Backend backend = Backend.start();
        backend.reset();
        TestSupport.login("13800000005");
        launch();
        ActivityController<?> mainScreen = Launcher.current;
        // The bag dialog appears only once the home tab has loaded the event, so the test waits
        // for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog bag = ShadowDialog.getLatestDialog();
        bag.findViewById(R.id.luck_bag_receive).performClick();
        assertFalse(bag.isShowing());
        LuckyDrawActivity activity = (LuckyDrawActivity) next();
        assertEquals(backend.state.seed.lucky.id, activity.getIntent().getIntExtra("Id", 0));
        assertEquals(0, activity.getIntent().getIntExtra("status", -1));
        // The code views are inflated after the backend replies, so the test waits until the first
        // one exists.
        await(() -> activity.findViewById(R.id.luckprize_prizecode1) != null);
        List<String> codes = backend.state.user("13800000005").luckyCodes;
        assertEquals(2, codes.size());
        assertEquals(codes.get(0), text(activity, R.id.luckprize_prizecode1));
        assertEquals(codes.get(1), text(activity, R.id.luckprize_prizecode_right));
        // prize_num is a format string filled in with the code count, here 2.
        assertEquals(String.format(activity.getString(R.string.prize_num), 2), text(activity, R.id.luckprize_tv2));
        assertEquals("活动一：2024-01-01-2030-12-31", text(activity, R.id.luckdraw_data1));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the right code first and then the first code, so each copy must replace the clip
        // already on the clipboard.
        click(activity, R.id.luckprize_prizecode_right_copy);
        assertEquals(codes.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), toast());
        click(activity, R.id.luckprize_prizecode1_copy);
        assertEquals(codes.get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.luckprize_exchange_tv);
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(CapWebViewActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(backend.base + "prize.html", exchange.getStringExtra("myUrl"));

        // With prizeCodes cleared there is nothing to hand out, so the second user's screen, built
        // directly rather than through the launcher, gets the no-prize view as its only child.
        backend.state.prizeCodes.clear();
        TestSupport.login("13800000006");
        LuckyDrawActivity none = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ViewGroup result = none.findViewById(R.id.LuckyDraw_result_rl);
        await(() -> result.getChildCount() == 1);
        assertNull(result.findViewById(R.id.luckprize_prizecode1));
        // The main screen launched at the start is still running; pausing and stopping it here
        // ends its home-tab work.
        mainScreen.pause().stop();
    }

    private static String text(LuckyDrawActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
