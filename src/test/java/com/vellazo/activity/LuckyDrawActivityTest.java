package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** I1: the lucky draw's prize codes shown and copied; no codes left shows the no-prize view. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void prizeCodesShownAndCopied() throws Exception {
        Backend backend = Backend.start();
        backend.reset();
        TestSupport.login("13800000005");
        LuckyDrawActivity activity = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.luckprize_prizecode1) != null);
        List<String> codes = backend.state.user("13800000005").luckyCodes;
        assertEquals(2, codes.size());
        assertEquals(codes.get(0), text(activity, R.id.luckprize_prizecode1));
        assertEquals(codes.get(1), text(activity, R.id.luckprize_prizecode_right));
        assertEquals(String.format(activity.getString(R.string.prize_num), 2), text(activity, R.id.luckprize_tv2));
        assertEquals("活动一：2024-01-01-2030-12-31", text(activity, R.id.luckdraw_data1));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click(activity, R.id.luckprize_prizecode_right_copy);
        assertEquals(codes.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), toast());
        click(activity, R.id.luckprize_prizecode1_copy);
        assertEquals(codes.get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, R.id.luckprize_exchange_tv);
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(CapWebViewActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(backend.base + "prize.html", exchange.getStringExtra("myUrl"));

        backend.state.prizeCodes.clear();
        TestSupport.login("13800000006");
        LuckyDrawActivity none = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ViewGroup result = none.findViewById(R.id.LuckyDraw_result_rl);
        await(() -> result.getChildCount() == 1);
        assertNull(result.findViewById(R.id.luckprize_prizecode1));
    }

    private static String text(LuckyDrawActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
