/*
 * Robolectric tests of the business-card screens against a backend started once for the class and
 * reset before each test, with the user of phone 13800000001 logged in. The list test adds eleven
 * cards owned by that user, pages the list from ten rows to twelve, then taps the share icon on
 * the first row and checks the request that a proxy recorded in place of the WeChat API. The
 * detail test opens the seeded card of 张三 and checks its fields. It then decodes its QR code,
 * saves its image, opens its photo viewer and follows the link to its chain page.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellazo.R;
import com.vellazo.TestSupport;
import com.vellazo.view.PhotoDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; each test resets its state in signIn instead of starting a
        // new one.
        backend = Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        backend.reset();
        TestSupport.login("13800000001");
    }

    /**
     * Counts zero while no adapter is set yet, so the await loops can poll before the first load
     * has finished without failing.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void myCardsArePagedAndOneIsSharedToWeChat() throws Exception {
        Backend.User me = backend.state.user("13800000001");
        // Scope 3 marks these as business cards; card i gets certId 77i and desCertId des77i, so
        // the last one added is des7710.
        for (int i = 0; i < 11; i++) {
            Backend.Cert c = new Backend.Cert();
            c.certId = "77" + i;
            c.desCertId = "des77" + i;
            c.scope = 3;
            c.ownerId = me.userId;
            c.certificateName = "名片" + i;
            c.certImgUrl = backend.base + "img/35618F.png";
            backend.state.certs.add(c);
        }
        NameCardsActivity activity = Robolectric.buildActivity(NameCardsActivity.class,
                new Intent().putExtra("Id", 0)).setup().get();
        List<Object> sent = new ArrayList<>();
        // Dynamic proxy standing in for the WeChat API: sendReq calls are recorded in sent and
        // answered true, other methods returning boolean get false, and the rest get null.
        activity.wxAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        RecyclerView list = activity.findViewById(R.id.businessCard_recycler);
        // The first page holds ten rows; the load-more brings the total to twelve, one row more
        // than the eleven cards added here.
        await(() -> rows(list) == 10);
        ((SmartRefreshLayout) activity.findViewById(R.id.businessCard_refresh)).autoLoadMore();
        await(() -> rows(list) == 12);

        list.scrollToPosition(0);
        // The row at position 0 gets a view holder only after a layout pass, so the test waits for
        // it before clicking its share icon.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_businesscard_share_imv).performClick();
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(activity.getString(R.string.share_mybusiness), req.message.title);
        // Row 0 shares card i = 10 (desCertId des7710), the last one added, so the list shows it
        // first.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("des7710"));
    }

    @Test
    public void cardDetailShowsQrDownloadImageAndChain() throws Exception {
        Backend.Cert card = backend.state.certs.stream()
                .filter(c -> c.scope == 3 && c.certificateHolderName.equals("张三")).findFirst().get();
        BusinessCardInfoActivity activity = Robolectric.buildActivity(BusinessCardInfoActivity.class, new Intent()
                .putExtra("certId", card.certId).putExtra("desCertId", card.desCertId)).setup().get();
        // The menu button in the title bar becomes visible only once the card has loaded, so its
        // fields are read after this wait.
        await(() -> activity.findViewById(R.id.title_right_rl_blue).getVisibility() == View.VISIBLE);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.businessCardInfo_name)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.businessCardInfo_phone)).getText().toString());
        assertEquals("高级工程师 | 研发部", ((TextView) activity.findViewById(R.id.businessCardInfo_job)).getText().toString());

        activity.findViewById(R.id.title_right_imv_more).performClick();
        activity.findViewById(R.id.business_info_dialog_qr_ll).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.bigimage_dialoa);
        Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // The dialog's bitmap is decoded with ZXing; PURE_BARCODE tells the reader that the image
        // holds only the code, so it does not search for it inside a larger picture.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The code carries the backend's cert link with the card's desCertId and scope 3.
        assertEquals(backend.base + "cert?certid=" + card.desCertId + "&scope=3", text);

        activity.findViewById(R.id.title_right_imv_more).performClick();
        activity.findViewById(R.id.business_info_dialog_down_ll).performClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.download_tv);
        assertEquals("电子名片.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.download_tv_name)).getText().toString());
        download.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.shared_img_saved), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.businessCardInfo_imv).performClick();
        // Running the main looper lets the pending fragment transaction commit, so the photo
        // dialog can then be found under its empty tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhotoDialog photo = (PhotoDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(photo);
        assertEquals(card.certImgUrl, photo.getArguments().getStringArrayList("imageData").get(0));

        activity.findViewById(R.id.certificate_chain_rl).performClick();
        // The chain page is given the card's certId, not its desCertId.
        Intent chain = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChainWebViewActivity.class.getName(), chain.getComponent().getClassName());
        assertEquals(card.certId, chain.getStringExtra("certId"));
    }
}
