/*
 * Base for card operations run against a DeviceReader: subclasses implement perform() to drive the
 * reader and record each step through the append helpers into one SpannableStringBuilder, which
 * buildMore() returns for display, with failures colored red. Construction clears that log and
 * sets the static success and failure suffixes, so each instance starts with an empty log. Static
 * helpers provide SHA-1 hashing and random bytes. Instance helpers parse an X.509 certificate into
 * a string map and build timestamped text for signing.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import cn.telvotec.mobile.opensdk.openapi.asyn.defines.ErrorCode;
import cn.telvotec.mobile.opensdk.openapi.asyn.nfc.DeviceReader;
import cn.selrolix.ctxx_eid_sdk201904.view.Converter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.security.cert.X509Certificate;

import org.simeid.sdk.defines.ByteResult;

/**
 * 调用API的基类
 */
public abstract class BaseApi {

    private static final String TAG = BaseApi.class.getName();

    /**
     * Static, so every instance shares these suffixes; they stay empty until the first BaseApi
     * constructor assigns them.
     */
    private static String RESULT_SUCCESS = "";
    private static String RESULT_FAILED = "";

    protected Context context = null;
    protected Resources res = null;
    /**
     * Accumulates the step log; it is the same object buildMore() returns, so text appended after
     * a caller receives it still shows up there.
     */
    protected SpannableStringBuilder log = new SpannableStringBuilder();

    /**
     * Stays null with the one-argument constructor, so closeDevice() and any subclass that uses
     * the reader need the two-argument one.
     */
    protected DeviceReader deviceReader = null;

    protected abstract ResultData perform();

    public BaseApi(Context ctx) {
        context = ctx;
        log.clear();
        res = ctx.getResources();
        RESULT_SUCCESS = "成功";
        RESULT_FAILED = "失败";

        clearMore();
    }

    public BaseApi(Context ctx, DeviceReader dr){
        this(ctx);
        deviceReader = dr;
    }

    /**
     * A nonzero return code is logged as a red failure line, and zero as a success line.
     */
    protected void closeDevice() {
        long ret = deviceReader.closeDevice();
        if (0 != ret) {
            appendMore("closeDevice", ret);
        } else {
            appendMore("closeDevice");
        }
    }

    /**
     * Carries the result of perform(); the end methods return this so a subclass can fill and
     * return it in one statement, e.g. return retData.end(buildMore()).
     */
    public static class ResultData {
        public boolean isOK = false;
        public String more = "";
        public SpannableStringBuilder span = null;

        public ResultData() {
            isOK = false;
            more = "";
        }

        public ResultData end(String more) {
            this.more = more;
            return this;
        }

        public ResultData end(SpannableStringBuilder span) {
            this.span = span;
            return this;
        }
    }

    /**
     * Logs a step as succeeded, both in the span log and on standard output.
     */
    public void appendMore(String more) {
        log.append("\n" + more + " " + RESULT_SUCCESS + "\n");
        System.out.println(more + " " + RESULT_SUCCESS);
    }

    public void append(String more) {
        log.append("\n" + more + "\n");
        System.out.println(more);
    }

    /**
     * With errorlog true the line goes only into the log, colored red over exactly its own
     * characters; otherwise it behaves like append(String).
     */
    public void append(String more, boolean errorlog) {
        if (errorlog) {
            int start = log.length();
            log.append("\n" + more + "\n");
            int end = log.length();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            log.setSpan(span, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            append(more);
        }
    }

    /**
     * Builds a failure line from the step name, the SDK's description of ret, and ret in lowercase
     * hex, e.g. ret 26 shows "( 1a )"; a negative ret prints as 16 hex digits. Unlike the success
     * variant, it does not print to standard output.
     */
    public void appendMore(String more, long ret) {
        int start = log.length();
        String errorTemp = "\n" + more + " " + RESULT_FAILED + "->" +
                ErrorCode.getErrorDescription(ret) + "( " + Long.toHexString(ret) + " )" + "\n";

        log.append(errorTemp);
        int end = log.length();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        log.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableStringBuilder buildMore() {
        return log;
    }

    public void clearMore() {
        log.delete(0, log.length());
    }

    /**
     * Returns null instead of throwing when SHA-1 is unavailable, so callers must check the
     * result.
     */
    protected static byte[] SHA1(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data);
            byte[] digest = md.digest();
            return digest;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Delegates with a fixed length of 512 bytes.
     */
    public static boolean generateRandom(ByteResult res) {
        Random r = new Random();
        return generateRandom(512, res);
    }

    /**
     * @param iLen   length of random-bytes
     * @param byteResult [out] result
     * @return Returns true for success; otherwise false;
     */
    public static boolean generateRandom(int iLen, ByteResult byteResult) {
        // A non-positive length or a null holder is rejected without touching anything.
        if (iLen <= 0) {
            return false;
        }
        if (byteResult == null) {
            return false;
        }
        // Fills exactly iLen bytes from SecureRandom; a draw such as 200 from nextInt(256) becomes
        // byte -56 after the cast.
        Random r = new SecureRandom();
        byteResult.data = new byte[iLen];
        for (int i = 0; i < iLen; i++) {
            // nextInt(256) covers the full byte range.
            int number = r.nextInt(256);
            byteResult.data[i] = (byte) number;
        }

        return true;
    }

    /**
     * Parses with the "BC" provider and returns null on any exception, such as malformed bytes or
     * a missing provider, so callers cannot tell the causes apart.
     */
    protected HashMap<String, String> readCertificateInformation(byte[] certBytes) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            InputStream inStream = new ByteArrayInputStream(certBytes);
            X509Certificate cert = null;
            CertificateFactory cf = null;

            cf = CertificateFactory.getInstance("X.509", "BC");
            // Re-encodes the parsed certificate into the javax.security.cert type, whose getters
            // fill the map below.
            cert = X509Certificate.getInstance(cf.generateCertificate(inStream).getEncoded());
            String version = convertCertVersion(cert.getVersion());
            String issuerDN = cert.getIssuerDN().toString();
            String sDayPattern = "yyyy-MM-dd HH:mm:ss E";
            // Validity dates are rendered with a Chinese locale, which decides the weekday name
            // produced by the E field.
            SimpleDateFormat sdf = new SimpleDateFormat(sDayPattern, Locale.CHINA);
            String sNotBefore = sdf.format(cert.getNotBefore());
            String sNotAfter = sdf.format(cert.getNotAfter());
            String serialNumber = cert.getSerialNumber().toString(16);
            String sigAlgName = cert.getSigAlgName();
            String sigAlgOID = cert.getSigAlgOID();
            byte[] sigAlgParams = cert.getSigAlgParams();
            String subjectDN = cert.getSubjectDN().getName();

            map.put("version", version);
            map.put("issuerDN", issuerDN);
            map.put("notBefore", sNotBefore);
            map.put("notAfter", sNotAfter);
            map.put("serialNumber", serialNumber);
            map.put("sigAlgName", sigAlgName);
            map.put("sigAlgOID", sigAlgOID);
            // The key is always present; it maps to null when the certificate has no signature
            // parameters.
            if (sigAlgParams != null) {
                map.put("sigAlgParams", Converter.bytes2HexString(sigAlgParams));
            } else {
                map.put("sigAlgParams", null);
            }
            map.put("subjectDN", subjectDN);
        } catch (Exception e) {
            if (null != e) {
                e.printStackTrace();
            }
            return null;
        }
        return map;
    }

    /**
     * Maps 0, 1 and 2 to "v1", "v2" and "v3"; any other value is returned as its decimal string,
     * e.g. 5 gives "5".
     */
    protected String convertCertVersion(int ver) {
        String version = null;
        switch (ver) {
            case 0:
                version = "v1";
                break;
            case 1:
                version = "v2";
                break;
            case 2:
                version = "v3";
                break;
        }
        if (version == null) {
            return String.valueOf(ver);
        }
        return version;
    }

    /**
     * Produces the same 14-digit timestamp twice, separated by a colon and followed by
     * ":ExampleSigner".
     */
    protected String generateDataToSign() {
        String time = formatDate("yyyyMMddHHmmss");
        return String.format("%s:%s:ExampleSigner", time, time);
    }

    /**
     * Formats the current system time; Locale.US fixes the locale used for names and digits
     * instead of the device default.
     */
    public String formatDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(new Date()); // new Date()为获取当前系统时间
    }

}
