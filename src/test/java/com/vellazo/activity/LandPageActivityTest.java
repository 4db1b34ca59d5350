/*
 * Opens the landing-page screen with landingPageId and realnameStatus extras against the shared
 * local backend, waits for the page content to render, then clicks the bottom button and checks
 * where it leads. Page 1 sends a user without real name through RealNameActivity, for a result,
 * before the add-certificate screen. Pages 2 and 3 open web screens on game.html and prize.html. A
 * seeded button colour written with spaces must still parse.
 */
package com.vellazo.activity;

import static com.vellazo.activity.ScanFlows.next;
import static com.vellazo.activity.ScanFlows.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowActivity;


import backend.Backend;

/** Landing pages from their ids and their jump targets. */
@RunWith(RobolectricTestRunner.class)
public class LandPageActivityTest {
    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        backend.reset();
        TestSupport.login("13900000009");
    }

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    /** The landing page as the scanner opens it, once drawn; its button clicked. */
    private LandPageActivity clicked(String pageId, String realnameStatus) throws Exception {
        LandPageActivity page = open(LandPageActivity.class, new Intent(app, LandPageActivity.class)
                .putExtra("landingPageId", pageId).putExtra("realnameStatus", realnameStatus));
        LinearLayout content = page.findViewById(R.id.landpage_content);
        // Content rows are added only after the page arrives from the backend, so the click waits
        // until at least one row exists.
        TestSupport.await(() -> content.getChildCount() > 0);
        page.findViewById(R.id.landpage_btn_bg).performClick();
        return page;
    }

    @Test
    public void realNamePageAsksForRealNameThenOpensItsCertificateGroup() throws Exception {
        // realnameStatus "0" makes the button ask for real name before anything else.
        LandPageActivity page = clicked("1", "0");
        assertEquals("添加身份证", ((TextView) page.findViewById(R.id.title_name_blue)).getText().toString());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.landpage_content)).getChildCount());
        // 0xFF2E6FD8 is the opaque ARGB form of the same red 46, green 111 and blue 216 used in
        // the rgba test below.
        assertEquals(0xFF2E6FD8, ((ColorDrawable) page.findViewById(R.id.landpage_rl).getBackground()).getColor());

        // The real-name screen is started for a result with request code 202; passing RESULT_OK
        // back lets the page continue to its certificate group.
        ShadowActivity.IntentForResult realName = ScanFlows.nextForResult(page);
        assertEquals(RealNameActivity.class.getName(), realName.intent.getComponent().getClassName());
        assertEquals(202, realName.requestCode);
        shadowOf(page).receiveResult(realName.intent, Activity.RESULT_OK, new Intent());

        Intent add = next(page);
        assertEquals(AddCertificateActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("groupId", 0));
        assertEquals("身份证", add.getStringExtra("groupName"));
    }

    @Test
    public void buttonColourWrittenWithSpacesStillShowsThePage() throws Exception {
        // Rewrites the first seeded page's button colour as an rgba string with spaces and half
        // alpha.
        backend.state.seed.landingPages.get(0).getAsJsonObject().addProperty("buttomButtonBackgroundStyle", "rgba(46, 111, 216, 0.5)");
        LandPageActivity page = clicked("1", "1");
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.landpage_content)).getChildCount());
        // Alpha 0.5 times 255 is 127.5, stored as 127, or 0x7F, so the colour reads 0x7F2E6FD8
        // while the content still renders its two rows.
        assertEquals(0x7F2E6FD8, ((ColorDrawable) page.findViewById(R.id.landpage_btn_bg).getBackground()).getColor());
    }

    @Test
    public void gameAndCampaignPagesOpenTheirUrls() throws Exception {
        // Even with realnameStatus "0", these pages go straight to their web screens, each with
        // the URL under a different extra key: disurl for the game and url for the prize pool.
        Intent game = next(clicked("2", "0"));
        assertEquals(DiscaversActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(backend.base + "game.html", game.getStringExtra("disurl"));

        Intent prize = next(clicked("3", "0"));
        assertEquals(Activity_BullcoinPrizepool.class.getName(), prize.getComponent().getClassName());
        assertEquals(backend.base + "prize.html", prize.getStringExtra("url"));
    }
}
