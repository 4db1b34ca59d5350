/*
 * Signs a text with the eID on a card through the DeviceReader and publishes the outcome into the
 * shared Label.label map. perform() runs a fixed sequence: open, PIN login, signInit, signUpdate
 * with "time:uuid:data", signFinal, logout, read certificate, and close. It stops at the first
 * nonzero return code and closes the device for every failure after opening. Each step is written
 * to the inherited log, which the returned ResultData carries, and the Base64 signature is also
 * kept in the public eIDSign field.
 */
package cn.selrolix.ctxx_eid_sdk201904.nfc;

import android.content.Context;
import android.util.Log;

import cn.telvotec.mobile.opensdk.openapi.asyn.defines.HashDataFrom;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.SignResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.nfc.DeviceReader;
import cn.selrolix.ctxx_eid_sdk201904.view.ConverterUtil;
import cn.selrolix.ctxx_eid_sdk201904.view.Label;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public class Sign extends BaseApi {
    private String pin="";
    /**
     * Caller-supplied text placed last in the signed string.
     */
    private final String data;

    /**
     * Base64 of the raw signature; it stays null until signFinal succeeds.
     */
    public String eIDSign;

    public Sign(Context ctx, DeviceReader dr, String pin,String data)
    {
        super(ctx,dr);
        this.pin = pin;
        this.data = data;
    }

    @Override
    public ResultData perform() {
        // Clears values from an earlier run, so a failure before generateDataToSign leaves no
        // stale signed text or timestamp.
        Label.label.remove("data2Sign");
        Label.label.remove("time_stamp");
        ResultData retData = new ResultData();

        long ret = 0;
        ret = deviceReader.openDevice();
        // A failure to open returns without closeDevice, since nothing was opened.
        if (0 != ret) {
            appendMore("openDevice", ret);
            return retData.end(buildMore());
        }
        appendMore("openDevice");

        PinResult pinResult = new PinResult();
        ret = deviceReader.login(pin, pinResult);
        if (0 != ret) {
            appendMore("login", ret);
            // The PinResult filled by login tells whether the card is now locked, which chooses
            // between a red message and a plain one.
            if (pinResult.isLock) {
                append("卡片已锁定！", true);
            } else {
                append("卡片未锁定");
            }
            // 成功->失败，要closeDevice
            closeDevice();
            return retData.end(buildMore());
        }
        appendMore("login");

        //pki-signature
        HashDataFrom hashType = HashDataFrom.DEFAULT;
        // With TEID_ALG_AUTO the reader chooses the algorithm; the one actually used is read back
        // from signResult.alg.
        TeIDSignAlg alg = TeIDSignAlg.TEID_ALG_AUTO;

        append("指定的PKI签名算法：" + alg);
        ret = deviceReader.signInit(alg, hashType);
        if (0 != ret) {
            appendMore("signInit", ret);
            closeDevice();
            return retData.end(buildMore());
        }
        appendMore("signInit");

        String uuid  = UUID.randomUUID().toString();
        // Removing the dashes leaves 32 hex characters, which become part of the signed text and
        // the biz_id entry.
        uuid = uuid.replace("-","");

        String data2Sign = generateDataToSign(uuid);
        // getBytes() uses the platform default charset, so the signed bytes follow that encoding.
        byte[] dataByte = data2Sign.getBytes();
        ret = deviceReader.signUpdate(dataByte);
        if (0 != ret) {
            appendMore("signUpdate", ret);
            closeDevice();
            return retData.end(buildMore());
        }
        appendMore("signUpdate");

        SignResult signResult = new SignResult();
        ret = deviceReader.signFinal(signResult);
        if (0 != ret) {
            appendMore("signFinal", ret);
            closeDevice();
            return retData.end(buildMore());
        }
        String algName = signResult.alg.getValue();

        append("实际使用的签名算法：" + signResult.alg);
        append(
                "signFinal" + " - " +
                    hashType + " ： " +
                    ConverterUtil.getHexString(signResult.data, signResult.data.length)
        );

        // Encodes the raw signature bytes as Base64 ASCII before storing them as a String.
        byte[] eidSignByte = Base64.encodeBase64(signResult.data);
        try {
            eIDSign = new String(eidSignByte,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        ret = deviceReader.logout();
        if (0 != ret) {
            appendMore("logout", ret);
            closeDevice();
            return retData.end(buildMore());
        }
        appendMore("logout");

        byte[] Base64Data = Base64.encodeBase64(data2Sign.getBytes());

        String eidDataToSign = null;
        try {
            eidDataToSign = new String(Base64Data,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String eidIssuer = null;
        String eidIssuerSN = null;
        String eidSn = null;
        TeIDCertInfo certInfo = new TeIDCertInfo();
        // Issuer, issuer serial and serial are read from the certificate info only when getCert
        // returns 0.
        ret = deviceReader.getCert(certInfo);
        if (0 != ret){
            appendMore("getCert", ret);
            closeDevice();
            return retData.end(buildMore());
        }else {
            eidIssuer = certInfo.getIssuer();
            eidIssuerSN = certInfo.getIssuerSN();
            eidSn = certInfo.getSN();
            Label.label.put("eidIssuer", eidIssuer);
            Label.label.put("eidIssuerSN", eidIssuerSN);
            Label.label.put("eidSn", eidSn);
        }
        // These entries are written only after every step has succeeded, so their presence marks a
        // completed signature.
        Label.label.put("eIDSign", eIDSign);
        Label.label.put("data2Sign", data2Sign);
        Label.label.put("biz_id", uuid);
        Label.label.put("eidSignAlgorithm", algName);
        Log.e("cxt_data2Sign",data2Sign + "---");
        appendMore(eidIssuer);
        appendMore(eidIssuerSN);
        appendMore(eidSn);
        appendMore("getCert");
        // The success path also ends by closing the device, after logout and getCert.
        closeDevice();
        return retData.end(buildMore());
    }

    /**
     * 构建待签数据： time:uuid:data
     */
    protected String generateDataToSign(String uuid) {

        // The timestamp is also stored under time_stamp, so the exact value inside the signed
        // string can be read back: fourteen digits, then the 32-character uuid, then data, joined
        // by colons.
        String time = formatDate("yyyyMMddHHmmss");

        Label.label.put("time_stamp", time);
        return String.format("%s:%s:%s", time, uuid, data);
    }

    @Override
    public String formatDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(new Date());
    }
}
