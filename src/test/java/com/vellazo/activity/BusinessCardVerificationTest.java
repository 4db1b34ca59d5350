/*
 * Walks one scan of a business card through to its verification. The owner of phone
 * ScanFlows.OWNER and a second user both log in, the second one last, and the second opens the
 * card's verification screen as a scan would. Saving the card puts it in the second user's holder.
 * Asking for verification starts the progress screen, the owner agrees through ScanFlows.answer,
 * and the progress screen hands over to the success screen, which shows the card's full fields and
 * transaction hash. Screens opened through ScanFlows are closed after each test.
 */
package com.vellazo.activity;

import static com.vellazo.activity.ScanFlows.next;
import static com.vellazo.activity.ScanFlows.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellazo.R;
import com.vellazo.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** A scanned business card is saved to the holder and verified with its owner's agreement. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardVerificationTest {
    private static Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void closeScreens() {
        ScanFlows.closeAll();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedCardIsSavedVerifiedAndShown() throws Exception {
        backend.reset();
        // The value login returns for the owner is kept and passed to ScanFlows.answer when the
        // owner agrees.
        String owner = TestSupport.login(ScanFlows.OWNER);
        TestSupport.login("13900000009");
        Backend.User me = backend.state.user("13900000009");
        Backend.Cert card = backend.state.certs.stream().filter(c -> c.scope == 3 && c.phone.equals(ScanFlows.OWNER)).findFirst().get();

        // The screen takes the card's desCertId under the extra named certId, as the scanned code
        // carries it.
        BusinessCardVerificationActivity scanned = open(BusinessCardVerificationActivity.class,
                new Intent(app, BusinessCardVerificationActivity.class).putExtra("certId", card.desCertId));
        TestSupport.await(() -> text(scanned, R.id.businessCardInfo_name).length() > 0);
        assertEquals("张三", text(scanned, R.id.businessCardInfo_name));
        assertEquals("张三的名片", text(scanned, R.id.title_name_blue));
        assertEquals("高级工程师 | 研发部", text(scanned, R.id.businessCardInfo_job));
        LinearLayout phones = scanned.findViewById(R.id.businessCardInfo_contact_way_ll);
        assertEquals(ScanFlows.OWNER, ((TextView) phones.getChildAt(0).findViewById(R.id.businessCardInfo_phone)).getText().toString());

        scanned.findViewById(R.id.businessCardInfo_contacts_btn).performClick();
        TestSupport.await(() -> app.getString(R.string.saved).equals(TestSupport.toast()));
        // The saved entry is the first one in the second user's holder, with the card's certId and
        // its holder's name.
        assertEquals(card.certId, me.holder.get(0).certId);
        assertEquals("张三", me.holder.get(0).userName);

        scanned.findViewById(R.id.businessCardInfo_verification_btn).performClick();
        Intent progressIntent = next(scanned);
        assertEquals("business", progressIntent.getStringExtra("type"));
        // The answer "1" is put in before the progress screen is opened; the test then expects
        // that screen to have already started the success screen and to be finishing.
        ScanFlows.answer(backend, owner, "1");
        VerificationInProgressActivity progress = open(VerificationInProgressActivity.class, progressIntent);
        assertEquals(app.getString(R.string.business_verification), text(progress, R.id.title_name_blue));

        Intent successIntent = next(progress);
        assertEquals(card.certId, successIntent.getStringExtra("certId"));
        BusinessCardSuccessActivity success = open(BusinessCardSuccessActivity.class, successIntent);
        TestSupport.await(() -> text(success, R.id.businessCardInfo_name).length() > 0);
        assertEquals("示范科技有限公司", text(success, R.id.businessCardInfo_companyname));
        assertEquals("zhangsan_wx", text(success, R.id.businessCardInfo_wechat));
        assertEquals(card.transactionHash, text(success, R.id.businessCardInfo_identification_tv));
        assertTrue(progress.isFinishing());
    }
}
