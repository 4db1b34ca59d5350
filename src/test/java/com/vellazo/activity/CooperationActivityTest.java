/*
 * Fills in the cooperation form on a screen opened fresh for each test, then checks what reaches
 * the backend. A complete form is stored as one map in backend.state.cooperations, with each field
 * under the server's key, and the screen closes with a success toast. An empty business name or a
 * short phone number is refused with a toast, nothing is stored and the form stays open. The
 * backend is started once for the class and reset before every test.
 */
package com.vellazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;

/** The cooperation application form. */
@RunWith(RobolectricTestRunner.class)
public class CooperationActivityTest {
    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened anew in openForm after the reset and the login, so each test starts with an empty
     * form.
     */
    private CooperationActivity form;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void openForm() throws Exception {
        backend.reset();
        TestSupport.login("13900000009");
        form = ScanFlows.open(CooperationActivity.class, new Intent(app, CooperationActivity.class));
    }

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    /**
     * Sets the four required fields in the order of the ids array; the optional more-info field is
     * left to the caller.
     */
    private void fill(String business, String contact, String tel, String email) {
        int[] ids = {R.id.cooperation_business_name, R.id.cooperation_contacts_name, R.id.cooperation_contacts_tel,
                R.id.cooperation_enterprise_E_mail};
        String[] values = {business, contact, tel, email};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    @Test
    public void applicationIsSentWithTheFormsFields() throws Exception {
        fill("示范科技有限公司", "王五", "13700000007", "hr@example.com");
        ((EditText) form.findViewById(R.id.cooperation_more_info)).setText("希望接入名片核验");
        form.findViewById(R.id.cooperation_btn).performClick();
        // The test waits for the screen to finish before reading the stored map, because the
        // submission completes asynchronously.
        TestSupport.await(form::isFinishing);

        Map<String, Object> sent = backend.state.cooperations.get(0);
        assertEquals("示范科技有限公司", sent.get("orgName"));
        assertEquals("王五", sent.get("name"));
        assertEquals("13700000007", sent.get("phoneNumber"));
        assertEquals("hr@example.com", sent.get("orgEmail"));
        assertEquals("希望接入名片核验", sent.get("postscript"));
        assertEquals(app.getString(R.string.submit_ok), TestSupport.toast());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefused() throws Exception {
        // Each refusal toast names the first field that fails. The second phone, "1370000", has
        // seven digits, against the eleven of the accepted number above.
        fill("", "王五", "13700000007", "hr@example.com");
        form.findViewById(R.id.cooperation_btn).performClick();
        assertEquals(app.getString(R.string.input_business_name), TestSupport.toast());

        fill("示范科技有限公司", "王五", "1370000", "hr@example.com");
        form.findViewById(R.id.cooperation_btn).performClick();
        assertEquals(app.getString(R.string.contacts_tel_erroe), TestSupport.toast());

        // Neither refused attempt stored anything or closed the form.
        assertTrue(backend.state.cooperations.isEmpty());
        assertFalse(form.isFinishing());
    }
}
