/*
 * Tests of the certificate group screens for user 13900000011, with the backend reset before each
 * test. The group list has seven rows, and the tag on the first row (group 1, 身份证) follows how
 * many certificates the group holds. With none it opens the add screen, with one it opens that
 * certificate's detail, and with two or more it opens the group's list. Certificates are added
 * with CertTests.addCert, and pausing and resuming the screen makes it load the groups again.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.login;
import static com.vellazo.activity.CertTests.addCert;
import static com.vellazo.activity.CertTests.count;
import static com.vellazo.activity.CertTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.view.Label;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CertificateGroupActivityTest {
    private static final String PHONE = "13900000011";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        Backend.start().reset();
        login(PHONE);
    }

    /** The groups, and a tap on one opens the add screen, the only certificate or the list. */
    @Test
    public void groupOpensAddDetailOrList() throws Exception {
        ActivityController<CertificateGroupActivity> controller = Robolectric.buildActivity(CertificateGroupActivity.class).setup();
        CertificateGroupActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.certificateList2_recycler);
        // Seven group rows; the title's right button stays hidden on this screen.
        await(() -> count(list) == 7);
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_rl_blue).getVisibility());

        assertEquals("去添加", tag(list));
        row(list, 0).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCertificateActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is told which group to add to; a 0 here would mean the extra is missing,
        // since 0 is the default passed to getIntExtra.
        assertEquals(1, add.getIntExtra("groupId", 0));

        Backend.Cert first = addCert(PHONE, 1, true, "身份证", "");
        // Pausing and resuming is how the test makes the screen fetch the groups again after the
        // backend changed.
        controller.pause().resume();
        await(() -> "已认证".equals(tag(list)));
        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.certId, detail.getStringExtra("certId"));

        addCert(PHONE, 1, true, "身份证", "");
        controller.pause().resume();
        // A second certificate in group 1 turns the tag into a count, 2张, and the tap now opens
        // the list instead of a detail.
        await(() -> "2张".equals(tag(list)));
        row(list, 0).performClick();
        Intent several = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateList1Activity.class.getName(), several.getComponent().getClassName());
        assertEquals(1, several.getIntExtra("groupId", 0));
        // Opening the list also leaves the group's icon in Label.label under groupIcon, as a .png
        // path.
        assertTrue(Label.label.get("groupIcon").toString().endsWith(".png"));

        activity.findViewById(R.id.certificateList2_search_tv).performClick();
        assertEquals(CertifiSeachActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The edit screen (its entry is hidden) still shows the groups, and its save button closes it. */
    @Test
    public void editScreenShowsGroupsAndSaves() throws Exception {
        CertificateGroupEditActivity activity = Robolectric.buildActivity(CertificateGroupEditActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.certificateList2_recycler);
        await(() -> count(list) == 7);
        assertEquals("身份证", ((TextView) row(list, 0).findViewById(R.id.item_certificate_list2_type_tv)).getText().toString());
        // The title's right button is the save button, and tapping it finishes the screen.
        activity.findViewById(R.id.title_right_rl_blue).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Text of the tag on the first row, read after CertTests.row has laid the list out.
     */
    private static String tag(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(R.id.item_certificate_list2_tag_tv)).getText().toString();
    }
}
