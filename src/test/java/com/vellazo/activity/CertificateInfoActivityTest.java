/*
 * Tests of the certificate detail screen for user 13800000001, whose seeded certificates include
 * the issued degree 学士学位证书, looked up before each test. open starts the screen the way the lists
 * do and waits until the name shows and the title menu appears; menu taps that menu and then one
 * of its items. The tests cover the fields and extra fields, the QR code's content, saving the
 * image and a PDF, and the WeChat share. They also cover deleting an upload and the chain page
 * with its token header.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.login;
import static com.vellazo.activity.CertTests.addCert;
import static com.vellazo.activity.CertTests.count;
import static com.vellazo.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellazo.R;
import com.vellazo.http.CommonUrl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CertificateInfoActivityTest {
    /** Seeded with an issued degree certificate and a coupon. */
    private static final String PHONE = "13800000001";
    private Backend backend;
    private Backend.Cert degree;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        // The backend is reset and the degree looked up again before each test, since tests add
        // and delete certificates.
        backend = Backend.start();
        backend.reset();
        login(PHONE);
        degree = backend.state.certs.stream().filter(c -> c.certificateName.equals("学士学位证书")).findFirst().get();
    }

    /** The certificate's fields, its extra fields on demand, and the menu once it has loaded. */
    @Test
    public void showsCertificate() throws Exception {
        CertificateInfoActivity activity = open(degree);
        assertEquals("张三", text(activity, R.id.certificate_user_name_tv));
        assertEquals(degree.certificateNumber, text(activity, R.id.certificate_num_tv));
        // The degree's expiry shows as 长期有效, and its identification is the backend's transaction
        // hash.
        assertEquals("长期有效", text(activity, R.id.certificate_expiry_date_tv));
        assertEquals(degree.transactionHash, text(activity, R.id.certificate_identification_tv));
        // The extra fields appear in success_more_ll only after this tap; the degree has two, the
        // first labelled 专业.
        activity.findViewById(R.id.success_getmore_imv).performClick();
        LinearLayout more = activity.findViewById(R.id.success_more_ll);
        assertEquals(2, more.getChildCount());
        assertEquals("专业", ((TextView) more.getChildAt(0).findViewById(R.id.certificate_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_right_rl_blue).getVisibility());
    }

    /** The QR code shown is the one the backend gave for the certificate. */
    @Test
    public void showsQrCode() throws Exception {
        CertificateInfoActivity activity = open(degree);
        menu(activity, R.id.certificate_info_dialog_qr_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The QR image is read from the latest dialog's ImageView as a bitmap, and its pixels are
        // copied into an array for ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.bigimage_dialoa)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The code carries the backend's cert link with the degree's desCertId and scope 2, where
        // the business card test expects scope 3.
        assertEquals(backend.base + "cert?certid=" + degree.desCertId + "&scope=2", content);
    }

    /** The image goes to the gallery, the PDF to the app's download folder. */
    @Test
    public void downloadsImageAndPdf() throws Exception {
        CertificateInfoActivity activity = open(degree);
        menu(activity, R.id.certificate_info_dialog_down_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An image certificate is offered for download as its name plus .jpg, and saving it ends
        // in the gallery toast.
        assertEquals("学士学位证书.jpg", ((TextView) dialog.findViewById(R.id.download_tv_name)).getText().toString());
        dialog.findViewById(R.id.download_tv).performClick();
        await(() -> "图片已保存到相册".equals(toast()));

        // A minimal PDF served by the backend under files/diploma.pdf becomes the file of an
        // issued certificate (upload false) in group 10, with a PNG thumbnail; its download is
        // offered as 毕业证书.pdf.
        byte[] pdf = "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        backend.state.files.put("diploma.pdf", pdf);
        Backend.Cert pdfCert = addCert(PHONE, 10, false, "毕业证书", backend.base + "files/diploma.pdf");
        pdfCert.thumbImgUrl = backend.base + "img/1F8A99.png";
        CertificateInfoActivity pdfActivity = open(pdfCert);
        menu(pdfActivity, R.id.certificate_info_dialog_down_ll);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("毕业证书.pdf", ((TextView) dialog.findViewById(R.id.download_tv_name)).getText().toString());
        dialog.findViewById(R.id.download_tv).performClick();
        File dir = new File(pdfActivity.pdfpath());
        // The saved file appears in the screen's pdfpath folder; the test waits for exactly one
        // .pdf there, then for the toast, then compares its bytes with those served.
        await(() -> dir.listFiles((d, name) -> name.endsWith(".pdf")).length == 1);
        await(() -> String.valueOf(toast()).startsWith("已保存到"));
        assertArrayEquals(pdf, Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".pdf"))[0].toPath()));
    }

    /** The share hands WeChat a web page of the certificate, titled with its name. */
    @Test
    public void sharesToWeChat() throws Exception {
        CertificateInfoActivity activity = open(degree);
        List<BaseReq> sent = new ArrayList<>();
        // Proxy in place of the WeChat API: sendReq requests are recorded, boolean methods answer
        // true, int methods answer 0 and the rest answer null.
        activity.wxAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });
        menu(activity, R.id.certificate_info_dialog_share_ll);
        // The test expects the share request to be sent within the tap, with no waiting.
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("学士学位证书", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith(degree.desCertId));
    }

    /** An upload (no QR code yet) can be deleted; it is gone from its group's list. */
    @Test
    public void deletesUpload() throws Exception {
        // An upload (third argument true) whose image URL holds two images joined by a comma; the
        // detail labels its date 上传日期.
        Backend.Cert upload = addCert(PHONE, 1, true, "身份证", backend.base + "img/2E6FD8.png," + backend.base + "img/5A8FE6.png");
        CertificateInfoActivity activity = open(upload);
        assertEquals("上传日期", text(activity, R.id.certificate_date_tv1));
        menu(activity, R.id.certificate_info_dialog_delete_ll);
        // Deleting finishes the screen and removes the certificate from the backend's list.
        await(activity::isFinishing);
        assertFalse(backend.state.certs.contains(upload));

        // Reopening group 1's list shows zero rows, so the deleted upload is no longer served.
        Intent intent = new Intent().putExtra("groupId", 1).putExtra("groupName", "身份证");
        CertificateList1Activity list = Robolectric.buildActivity(CertificateList1Activity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.certificatelist_recycler);
        await(() -> count(rows) == 0);
    }

    /** The chain page of the certificate, asked with the user's token. */
    @Test
    public void opensChainPage() throws Exception {
        CertificateInfoActivity activity = open(degree);
        activity.findViewById(R.id.certificate_chain_rl).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChainWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ChainWebViewActivity chain = Robolectric.buildActivity(ChainWebViewActivity.class, intent).setup().get();
        WebView web = chain.findViewById(R.id.chainWebView);
        // The web view loads CommonUrl.certificate_ChainInfo with the certId as query, and sends
        // the screen's token as the Authorization header.
        assertEquals(CommonUrl.certificate_ChainInfo + "?certId=" + degree.certId, shadowOf(web).getLastLoadedUrl());
        assertEquals(chain.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /** The detail screen as the lists open it, once the certificate has loaded. */
    private static CertificateInfoActivity open(Backend.Cert cert) throws InterruptedException {
        // The same three extras the list screens pass: certId, desCertId and scope.
        Intent intent = new Intent().putExtra("certId", cert.certId).putExtra("desCertId", cert.desCertId).putExtra("scope", cert.scope);
        CertificateInfoActivity activity = Robolectric.buildActivity(CertificateInfoActivity.class, intent).setup().get();
        // Waiting for both the name and the title menu means the certificate's data has arrived
        // before any test reads a field or opens the menu.
        await(() -> cert.certificateName.equals(text(activity, R.id.certificate_info_name_tv))
                && activity.findViewById(R.id.title_right_rl_blue).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void menu(CertificateInfoActivity activity, int item) {
        activity.findViewById(R.id.title_right_imv_more).performClick();
        activity.findViewById(item).performClick();
    }

    /**
     * Reads the current text of a TextView on the detail screen; it is used inside await polls as
     * well as in plain assertions.
     */
    private static String text(CertificateInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
