/*
 * Tests the two-step certificate upload against the backend. The add screen takes two pictures
 * from the gallery and passes them to the form screen, which fills the group's template, needs an
 * issue date and submits. The first test checks what the backend stored, the cropped pictures and
 * the group list afterwards. The second checks that an empty template field and then an empty date
 * are refused in that order, with nothing stored. Each test starts from reset backend state and a
 * freshly registered PHONE.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.login;
import static com.vellazo.activity.CertTests.count;
import static com.vellazo.activity.CertTests.row;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddCertificateActivityTest {
    private static final String PHONE = "13900000012";
    /**
     * The form's seven input fields in screen order; the tests fill them by index, and index 1
     * holds the certificate number.
     */
    private static final int[] FIELDS = {R.id.add_certifiPerfectInfo_et1, R.id.add_certifiPerfectInfo_et2,
            R.id.add_certifiPerfectInfo_et3, R.id.add_certifiPerfectInfo_et4, R.id.add_certifiPerfectInfo_et5,
            R.id.add_certifiPerfectInfo_et6, R.id.add_certifiPerfectInfo_et7};
    private Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        // reset clears what earlier tests stored, so lookups by PHONE find only this test's data;
        // login then registers the phone again.
        backend.reset();
        login(PHONE);
    }

    /** Two pictures uploaded, the form completed, and the driving licence shows in its group. */
    @Test
    public void uploadCompletesCertificate() throws Exception {
        Intent intent = new Intent().putExtra("groupId", 2).putExtra("groupName", "驾驶证");
        AddCertificateActivity add = Robolectric.buildActivity(AddCertificateActivity.class, intent).setup().get();
        // Two pictures of plain colours, so each stored file can be traced back to the picture it
        // was cut from.
        PickerScreens.gallery(PickerScreens.picture("front.jpg", 0x2E9D5D), PickerScreens.picture("back.jpg", 0x93D3AC));
        pick(add, R.id.add_cretifi_imv1, 1);
        await(() -> !add.pic1.isEmpty());
        // The button stays disabled while only one picture is set.
        assertTrue(!add.findViewById(R.id.add_cretifi_btn).isEnabled());
        pick(add, R.id.add_cretifi_imv2, 0);
        await(() -> add.findViewById(R.id.add_cretifi_btn).isEnabled());
        // Drops earlier starts so the next started activity is the one this click sends.
        shadowOf(add).clearNextStartedActivities();
        add.findViewById(R.id.add_cretifi_btn).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(add.pic2, next.getStringExtra("pic2"));

        CertifiPerfectInfoActivity form = open(next);
        // The sixth label comes from the driving licence template; the stored extInfo entry at
        // index 3 carries the same title and the sixth field's value.
        assertEquals("准驾车型", ((TextView) form.findViewById(R.id.add_certifiPerfectInfo_tv6)).getText().toString());
        String[] values = {"李雷", "DL-2020-0001", "男", "中国", "示范市光明路2号", "C1", "示范市交警支队"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        form.findViewById(R.id.add_certifiPerfectInfo_startdata_rl).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 0 with day 15 is shown as 2020-01-15.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView issued = form.findViewById(R.id.add_certifiPerfectInfo_startdata_tv1);
        await(() -> "2020-01-15".equals(issued.getText().toString()));
        form.findViewById(R.id.add_certifiPerfectInfo_btn).performClick();
        await(form::isFinishing);
        // Submitting the form also closes the add screen behind it.
        assertTrue(add.isFinishing());

        Backend.Cert cert = backend.state.certs.stream().filter(c -> c.phone.equals(PHONE)).findFirst().get();
        assertEquals(2, cert.groupId);
        assertEquals("李雷", cert.certificateHolderName);
        assertEquals("DL-2020-0001", cert.certificateNumber);
        assertEquals("2020-01-15", cert.certificateIssuedDate);
        // No expiry date was picked, so it is stored as an empty string.
        assertEquals("", cert.certificateExpiringDate);
        assertEquals("准驾车型", cert.extInfo.get(3).getAsJsonObject().get("title").getAsString());
        assertEquals("C1", cert.extInfo.get(3).getAsJsonObject().get("val").getAsString());
        // Stored files are keyed by the URL's part after base plus files/; each must be a 5:3 crop
        // (about 1.667) of the picked colour.
        PickerScreens.assertCropOf(0x2E9D5D, 5 / 3.0, backend.state.files.get(cert.thumbImgUrl.replace(backend.base + "files/", "")));
        PickerScreens.assertCropOf(0x93D3AC, 5 / 3.0, backend.state.files.get(add.pic2.replace(backend.base + "files/", "")));

        CertificateGroupActivity groups = Robolectric.buildActivity(CertificateGroupActivity.class).setup().get();
        RecyclerView list = groups.findViewById(R.id.certificateList2_recycler);
        // Waits until the group list shows its 7 rows; row 1 must be tagged as certified and must
        // open the new certificate by its certId.
        await(() -> count(list) == 7);
        assertEquals("已认证", ((TextView) row(list, 1).findViewById(R.id.item_certificate_list2_tag_tv)).getText().toString());
        row(list, 1).performClick();
        assertEquals(cert.certId, shadowOf(groups).getNextStartedActivity().getStringExtra("certId"));
    }

    /** An empty field of the template, then an empty issue date, are refused with the screen's message. */
    @Test
    public void emptyRequiredFieldRefused() throws Exception {
        // Opens the form directly, with one picture and an empty pic2, skipping the add screen.
        Intent intent = new Intent().putExtra("groupId", 3).putExtra("pic1", backend.base + "img/7A4FBF.png").putExtra("pic2", "");
        CertifiPerfectInfoActivity form = open(intent);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(i == 1 ? "" : "值" + i);
        }
        form.findViewById(R.id.add_certifiPerfectInfo_btn).performClick();
        // The first refusal names the empty field; once it is filled, the missing issue date is
        // refused next.
        assertEquals("请输入护照号", toast());
        ((EditText) form.findViewById(FIELDS[1])).setText("E12345678");
        form.findViewById(R.id.add_certifiPerfectInfo_btn).performClick();
        assertEquals("请选择签发日期", toast());
        // Neither refused submit reached the backend.
        assertTrue(backend.state.certs.stream().noneMatch(c -> c.phone.equals(PHONE)));
    }

    private static CertifiPerfectInfoActivity open(Intent intent) throws InterruptedException {
        CertifiPerfectInfoActivity form = Robolectric.buildActivity(CertifiPerfectInfoActivity.class, intent).setup().get();
        // Waits for the submit button to be enabled before the test touches the fields.
        await(() -> form.findViewById(R.id.add_certifiPerfectInfo_btn).isEnabled());
        return form;
    }

    /** Taps the slot (it takes no tap within 0.8 s of the last) and picks the gallery's picture at index. */
    private static void pick(AddCertificateActivity activity, int slot, int index) throws InterruptedException {
        // Real-time sleep just over the 0.8 s lock.
        Thread.sleep(850);
        activity.findViewById(slot).performClick();
        PickerScreens.pick(activity, index);
    }
}
