/*
 * Exercises the profile screens against a test backend that is started once for the class and
 * reset before each test, with user 13800000001 logged in. Each test acts through the real
 * activities, starting the next screen from the intent the previous one queued and handing results
 * back by hand, then checks the backend's user record. The avatar test uses PickerScreens to
 * choose and crop a picture; the prize test follows the main screen to the prize page's URL and
 * fetches that page over HTTP.
 */
package com.vellazo.activity;

import static com.vellazo.Launcher.clickText;
import static com.vellazo.Launcher.launch;
import static com.vellazo.Launcher.next;
import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.vellazo.Launcher;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.http.CommonUrl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Avatar, nickname, certificate sync, my prizes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Shared by all tests in the class; logIn resets it so no test sees another's changes.
     */
    private static Backend backend;
    private Backend.User user;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void logIn() throws Exception {
        backend.reset();
        TestSupport.login("13800000001");
        // The backend's own record, so tests can set fields before a screen loads and read what
        // the app saved afterwards.
        user = backend.state.user("13800000001");
    }

    @Test
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        // The screen shows the extras it is given: sex 1 is displayed as 女.
        PersonalInforActivity activity = Robolectric.buildActivity(PersonalInforActivity.class,
                new Intent().putExtra("user_nickname", "小林").putExtra("user_sex", 1)).setup().get();
        assertEquals("小林", text(activity, R.id.PersonalInfor_nickname_et));
        assertEquals("女", text(activity, R.id.PersonalInfor_sex_et));
        // older.jpg is inserted first, so in the picker's grid index 0 is newer.jpg and index 1 is
        // older.jpg.
        PickerScreens.gallery(PickerScreens.picture("older.jpg", 0x2E9D5D), PickerScreens.picture("newer.jpg", 0x7A4FBF));
        ImageView head = activity.findViewById(R.id.head_icon);
        Drawable before = head.getDrawable();
        click(activity, R.id.PersonalInfor_head_rl);
        // Index 1 picks older.jpg, which is why the upload must be its green 0x2E9D5D.
        PickerScreens.pick(activity, 1);
        // Requiring a drawable different from the one before the pick shows the avatar was
        // replaced, not just kept.
        await(() -> "头像已更新".equals(toast()) && head.getDrawable() != null && head.getDrawable() != before);

        // Removing everything up to "/files/" from the icon URL leaves the key the backend stored
        // the upload under; ratio 1 expects a square crop.
        PickerScreens.assertCropOf(0x2E9D5D, 1, backend.state.files.get(user.icon.replaceAll(".*/files/", "")));
    }

    @Test
    public void nicknameIsSavedAndShownOnTheProfile() throws Exception {
        PersonalInforActivity profile = Robolectric.buildActivity(PersonalInforActivity.class,
                new Intent().putExtra("user_nickname", "旧名")).setup().get();
        click(profile, R.id.PersonalInfor_nickname_rl);
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        NicknameActivity activity = Robolectric.buildActivity(NicknameActivity.class, started.intent).setup().get();
        EditText field = activity.findViewById(R.id.Nickname_et);
        assertEquals("旧名", field.getText().toString());

        // Clearing the field and saving must be refused with a toast, and the backend's nickname
        // is still empty afterwards.
        click(activity, R.id.nickname_del_rl);
        click(activity, R.id.nickname_btn);
        assertEquals(activity.getString(R.string.input_nickname1), toast());
        assertEquals("", user.nickName);

        field.setText("新名字");
        click(activity, R.id.nickname_btn);
        await(activity::isFinishing);
        assertEquals("新名字", user.nickName);
        // NicknameActivity's result goes back with the intent the profile started, as the system
        // would deliver it.
        shadowOf(profile).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("新名字", text(profile, R.id.PersonalInfor_nickname_et));
    }

    @Test
    public void certificateSyncTurnsOnAndOff() throws Exception {
        // Set before the screen opens so it loads an enabled sync and shows the switch on.
        user.isSyncCert = 1;
        SyncDataActivity activity = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        Switch sync = activity.findViewById(R.id.SyncData_switch);
        await(sync::isChecked);
        // Loading the saved state opens no dialog; only a user toggle does.
        assertNull(ShadowDialog.getLatestDialog());

        sync.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The backend is already updated to 0 by the time the dialog appears.
        assertFalse(sync.isChecked());
        assertEquals(0, user.isSyncCert);
        assertEquals(activity.getString(R.string.close_synchronization), text(ShadowDialog.getLatestDialog(), R.id.sycn_tv));

        // The off dialog is closed before the switch is turned on again, so the wait below sees
        // the dialog from the second toggle.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        sync.performClick();
        String opened = activity.getString(R.string.open_synchronization);
        await(() -> user.isSyncCert == 1 && opened.equals(text(ShadowDialog.getLatestDialog(), R.id.sycn_tv)));
        assertTrue(sync.isChecked());
    }

    @Test
    public void myPrizesShowsTheCodesTheLuckyDrawGaveTheUser() throws Exception {
        // A verified real name makes the mine tab report status "1", which goes into the prize
        // page URL along with the ID number.
        user.name = "张三";
        user.idNum = "110101199003070011";
        user.realnameStatus = "1";
        user.luckyCodes = Arrays.asList("LK7Q-2M9X", "LK3B-8RZT");
        MainActivity main = (MainActivity) launch();
        // The controller is kept so the main screen can be paused and stopped at the end.
        ActivityController<?> mainScreen = Launcher.current;
        clickText(main, main.getString(R.string.mine));
        // Waiting for the status before the click makes sure the URL carries realnameStatus=1.
        await(() -> "1".equals(main.user_realnameStatus));
        click(main, R.id.mine_my_prize_rl);
        String url = shadowOf((WebView) next().findViewById(R.id.myWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(CommonUrl.BASE_MyPrice + "?realnameStatus=1&") && url.endsWith("&user_idNum=110101199003070011"));
        // Fetching the URL over HTTP checks what the backend serves for this user.
        String page = fetch(url);
        assertTrue(page, page.contains("LK7Q-2M9X") && page.contains("LK3B-8RZT"));
        // With the codes cleared, the same URL serves the empty-state text.
        user.luckyCodes = null;
        assertTrue(fetch(url).contains("暂无奖品"));
        mainScreen.pause().stop();
    }

    private static String fetch(String url) throws Exception {
        // The whole response body is read as one string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
