/*
 * Wraps a card session to offer three call sequences over the card's signing application: plain
 * hashing (initHash, updateData, computeHashData), signing (initSignByAlg, updateVerifyData,
 * finalSign) and signature checking (initSignWithCert, updateHash, finishVerify). Each sequence
 * has its own readiness flags and reset method. All three write the same hashAlg field and the
 * same three digest objects, so starting one sequence while another is part-way replaces the
 * other's running digest. Algorithms are chosen by reading the application info and testing its
 * hash bit mask and asymmetric algorithm value, and for SM3 a Z value built from the signer
 * identifier and the card's public key is hashed ahead of the data. The card then performs the
 * private-key or public-key operation, and each public method returns a long code that is 0 on
 * success.
 */
package cn.telvotec.mobile.opensdk.core.stdeid;

import cn.telvotec.mobile.opensdk.core.common.ApduUtils;
import cn.telvotec.mobile.opensdk.core.common.Logger;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Md5Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Sha256Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Sm2Util;
import cn.telvotec.mobile.opensdk.core.stdeid.common.crypto.Sm3Digest;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.AsymmetricAlg;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.FileSystem;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.HashItemsType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyBuffer;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.KeyType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.RoleType;
import cn.telvotec.mobile.opensdk.core.stdeid.internal.UserAsymmetricAlgType;
import cn.telvotec.mobile.opensdk.defines.CardConfig;
import cn.telvotec.mobile.opensdk.defines.CardInfo;
import cn.telvotec.mobile.opensdk.defines.CardOptions;
import cn.telvotec.mobile.opensdk.defines.CardStatus;
import cn.telvotec.mobile.opensdk.defines.FinancialCardInfo;
import cn.telvotec.mobile.opensdk.defines.HashAlg;
import cn.telvotec.mobile.opensdk.defines.HashAlgList;
import cn.telvotec.mobile.opensdk.defines.HashData;
import cn.telvotec.mobile.opensdk.defines.RandomLen;
import cn.telvotec.mobile.opensdk.defines.ResponseBuffer;
import cn.telvotec.mobile.opensdk.defines.SignAlgList;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.HashDataFrom;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.PinResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.SignResult;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDCertInfo;
import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;
import cn.telvotec.mobile.opensdk.openapi.asyn.reader.CardReader;
import cn.telvotec.mobile.opensdk.openapi.resp.StringResult;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each instance owns one CardSession and its own flow state, so separate instances never share
 * digests or readiness flags.
 */
public class StdEidSigner {
    private final static String TAG = "cn.telvotec.mobile.opensdk.core.stdeid.b";

    /**
     * Created in the constructor and used by every card-facing method; its checkReady call gates
     * each flow step before any flow state is read or changed.
     */
    private CardSession cardSession = null;

    /**
     * Clearing all three flows here means any update or final call made before the matching init
     * fails its readiness check instead of touching a null digest.
     */
    public StdEidSigner() {
        cardSession = new CardSession();
        resetState();
        resetVerifyState();
        resetSignState();
    }

    /**
     * 判断对象 HashAlg（散列算法类型）中的数据是否是本SDK支持的算法
     * @param hashAlg 对象 HashAlg（散列算法类型）
     * @return 所传的参数是否是本SDK支持的算法，是true，否false
     */
    private boolean isSupportedHashAlg(HashAlg hashAlg) {
        // TEID_ALG_AUTO passes this check so that selectHashAlg can later resolve it against what
        // the card reports; any value outside the four listed is refused.
        boolean bSupported = true;
        if ((hashAlg == HashAlg.TEID_ALG_AUTO)
                || (hashAlg == HashAlg.TEID_ALG_SHA1)
                || (hashAlg == HashAlg.TEID_ALG_SHA256)
                || (hashAlg == HashAlg.TEID_ALG_SM3)) {
            bSupported = true;
        } else {
            bSupported = false;
        }

        return bSupported;
    }

    /**
     * 判断对象 TeIDSignAlg（签名算法类型）中的数据是否是本SDK支持的算法
     * @param signAlg 对象 TeIDSignAlg（签名算法类型）
     * @return 所传的参数是否是本SDK支持的算法，是true，否false
     */
    private boolean isSupportedSignAlg(TeIDSignAlg signAlg) {
        // Only the two explicit pairs are admitted and TEID_ALG_AUTO is refused, so checking a
        // signature always needs a concrete algorithm in the SignResult.
        boolean bSupported = true;
        if ((signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA)
                || (signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2)) {
            bSupported = true;
        } else {
            bSupported = false;
        }

        return bSupported;
    }

    // 本地散列对象：SHA1、SHA256 和 SM3 各一个
    Md5Digest sha1Hash = null;
    /**
     * Each init of any of the three flows replaces the digest object for its chosen algorithm, and
     * the update and final calls of all flows go to whichever object matches hashAlg at that
     * moment.
     */
    Sha256Digest sha256Hash = null;

    Sm3Digest sm3Hash = null;
    /**
     * 获取卡片所支持的散列算法列表。
     */
    public long getHashAlgList(HashAlgList hashAlgList) {
        long nRetCode;

        // A null holder is refused before the application info is read; this code is the one the
        // class returns for rejected arguments.
        if (null == hashAlgList) {
            return 3759407109L;
        }

        CardInfo cardInfo = new CardInfo();
        // The application info is read afresh on each call; nothing from it is cached in fields.
        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        // An existing list is emptied rather than replaced, so the caller's list object is reused
        // and no earlier entries survive.
        if (null != hashAlgList.algs) {
            hashAlgList.algs.clear();
        } else {
            hashAlgList.algs = new ArrayList<HashAlg>();
        }
        // An algorithm is added only when all bits of its flag are set in hashItems, and entries
        // always come in the order SHA1, SHA256, SM3.
        if ((cardInfo.hashItems & HashItemsType.TEID_SHA1.getValue()) == HashItemsType.TEID_SHA1.getValue()) {
            hashAlgList.algs.add(HashAlg.TEID_ALG_SHA1);
        }
        if ((cardInfo.hashItems & HashItemsType.TEID_SHA256.getValue()) == HashItemsType.TEID_SHA256.getValue()) {
            hashAlgList.algs.add(HashAlg.TEID_ALG_SHA256);
        }
        if ((cardInfo.hashItems & HashItemsType.TEID_SM3.getValue()) == HashItemsType.TEID_SM3.getValue()) {
            hashAlgList.algs.add(HashAlg.TEID_ALG_SM3);
        }

        // A card reporting none of the three algorithms gives an error code, not success with an
        // empty list, so callers can rely on a non-empty list when 0 is returned.
        if (hashAlgList.algs.size() > 0) {
            return 0L;
        } else {
            return 3759407177L;
        }
    }

    HashAlg hashAlg = HashAlg.TEID_ALG_AUTO;
    // 散列数据的来源
    HashDataFrom hashDataFrom = HashDataFrom.EXTERNAL;
    // 在卡内散列时，暂存尚未送入卡中的最后一段数据
    // 只有hashDataFrom == HashDataFrom.EXTERNAL_AND_CARD，这个字段才有效
    byte[] cardHashData = null;
    // 散列过程是否已初始化
    boolean hashReady = false;
    // 是否已经更新过散列数据
    boolean dataUpdated = false;

    // 签名过程是否已初始化
    boolean verifyReady = false;
    // 待签名数据是否已更新
    boolean signReady = false;

    /**
     * 初始化散列的过程
     *
     * @param hashAlg     散列算法
     * @param hashDataFrom 散列数据的来源
     */
    public long initHash(HashAlg hashAlg,
                         HashDataFrom hashDataFrom) {
        long nRetCode;

        // checkReady runs before the reset, so a session that is not ready leaves an earlier hash
        // flow intact; once it passes, the old state is cleared even if the arguments are then
        // rejected.
        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 先重置数据
        resetState();

        if ((hashAlg == null) || (hashDataFrom == null)) {
            return 3759407109L;
        }

        // 参数的有效性验证。
        if (!isSupportedHashAlg(hashAlg)) {
            return 3759407109L;
        }

        HashAlgList hashAlgList = new HashAlgList();
        // selectHashAlg appends exactly one entry to this fresh list on success, so index 0 is the
        // chosen algorithm; for example TEID_ALG_AUTO on a card reporting SHA1 and SHA256 yields
        // SHA1.
        nRetCode = selectHashAlg(hashAlg, hashAlgList);
        if (0 != nRetCode) {
            return nRetCode;
        }

        hashAlg = hashAlgList.algs.get(0);

        this.hashAlg = hashAlg;
        this.hashDataFrom = hashDataFrom;

        // 在本地散列时，初始化本地散列对象
        if (HashDataFrom.EXTERNAL_AND_CARD != this.hashDataFrom) {
            // For SHA1 and SHA256, hashReady takes the digest's own init result and the method
            // returns here; the SM3 branch ignores its init result and falls through to the
            // hashReady assignment below, as does a successful card-side init.
            if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
                this.sha1Hash = new Md5Digest();
                this.hashReady = this.sha1Hash.init();
                return 0L;
            } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
                this.sha256Hash = new Sha256Digest();
                this.hashReady = this.sha256Hash.init();
                return 0L;
            } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
                this.sm3Hash = new Sm3Digest();
                this.sm3Hash.init();
            } else {
                return 0L;
            }
        } else {// 在卡内散列时，由卡片初始化散列
            // Clearing the held-back block means the first updateData only stores its data, since
            // there is nothing earlier to send to the card yet.
            this.cardHashData = null;
            long externalRetCode = this.cardSession.initCardHash(this.hashAlg,
                    12288);
            if (0 != externalRetCode) {
                return externalRetCode;
            }
        }

        this.hashReady = true;

        return 0L;
    }

    /**
     * 更新散列数据。
     */
    public long updateData(byte[] inData) {
        long nRetCode;

        // Requires a successful initHash and a non-empty array, so the block held back for card
        // hashing is never empty.
        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 参数的有效性验证。
        if (!this.hashReady) {
            return 3759407171L;
        }

        if ((inData == null) || (inData.length <= 0)) {
            return 3759407109L;
        }

        // Card-side hashing runs one block behind: with blocks A, B, C the first call stores A,
        // the second sends A and stores B, the third sends B and stores C, and computeHashData
        // sends C as the final block.
        if (HashDataFrom.EXTERNAL_AND_CARD == this.hashDataFrom) {
            // 先把上一段数据送入卡中，本段数据留到下次更新或计算最终散列值时处理
            if (this.cardHashData != null) {
                long externalRetCode = this.cardSession.updateCardHash(
                        this.hashAlg,
                        this.cardHashData);
                if (0 != externalRetCode) {
                    return externalRetCode;
                }
            }

            // A copy is held so that later changes to the caller's array cannot alter what is sent
            // at the next update or at finalisation.
            this.cardHashData = new byte[inData.length];
            System.arraycopy(inData, 0, this.cardHashData, 0, inData.length);
        } else {
            // Local hashing feeds the data straight into the digest object created by initHash for
            // the resolved algorithm.
            if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
                this.sha1Hash.update(inData);
            } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
                this.sha256Hash.update(inData);
            } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
                this.sm3Hash.update(inData);
            } else {
                return 0L;
            }
        }

        // computeHashData checks this flag, so an init with no successful update cannot be
        // finalised; a card update that fails returns above and leaves the flag as it was.
        this.dataUpdated = true;

        return 0L;
    }

    /**
     * 计算出最终散列值。
     *
     *
     * @param outHashObj
     *            保存最终散列值及其算法的对象
     */
    public long computeHashData(HashData outHashObj) {

        long nRetCode;

        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 有效性判断
        if (!this.dataUpdated) {
            return 3759407172L;
        }

        if (outHashObj == null) {
            return 3759407109L;
        }

        // 20 bytes for SHA1 and 32 for SHA256 and SM3; the card's output buffer is pre-sized to
        // this length and exactly this many bytes are copied into the result.
        int resultLen = getHashLength(this.hashAlg);

        outHashObj.alg = this.hashAlg;
        if (HashDataFrom.EXTERNAL_AND_CARD == this.hashDataFrom) {
            ResponseBuffer outBuff = new ResponseBuffer();
            outBuff.data = new byte[resultLen];

            long externalRetCode = this.cardSession.finalCardHash(
                    this.hashAlg,
                    this.cardHashData,
                    outBuff);
            if (0 != externalRetCode) {
                return externalRetCode;
            }

            // The held-back last block goes to the card together with the final call, so it is
            // included in the digest the card returns.
            outHashObj.data = new byte[resultLen];
            System.arraycopy(outBuff.data, 0, outHashObj.data, 0, resultLen);
        } else {
            outHashObj.data = new byte[resultLen];
            if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
                byte[] digest = this.sha1Hash.doFinal();

                // The result array is sized from the algorithm and the digest bytes are copied in
                // from offset 0.
                System.arraycopy(digest, 0, outHashObj.data, 0, digest.length);
            } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
                byte[] digest = this.sha256Hash.doFinal();

                System.arraycopy(digest, 0, outHashObj.data, 0, digest.length);
            } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
                // The SM3 digest writes straight into the preallocated 32-byte result array
                // instead of returning a new one.
                this.sm3Hash.doFinal(outHashObj.data);
            }
        }

        // The state is cleared only after success, so a second computeHashData without a new
        // initHash fails the dataUpdated check, while any error return above keeps the flow as it
        // was.
        resetState();

        return 0L;
    }

    /**
     * 获取随机数。
     *
     *
     * @param outBuffer
     *            保存输出随机数的缓冲
     */
    public long generateRandom(RandomLen randomLen, ResponseBuffer outBuffer) {
        // This and the plain wrappers that follow only forward to the session and leave the hash,
        // sign and verify flags untouched.
        return this.cardSession.generateRandom(randomLen,
                outBuffer,
                0);
    }

    public long readCardSerial() {
        return this.cardSession.readCardSerial(0);
    }

    public long readCardVersion() {
        return this.cardSession.readCardVersion(0);
    }

    public long readCardModel() {
        return this.cardSession.readCardModel(0);
    }

    public long readCardChip() {
        return this.cardSession.readCardChip(0);
    }

    public long readCardOs() {
        return this.cardSession.readCardOs(0);
    }

    public long readCardCount() {
        return this.cardSession.readCardCount();
    }

    public long selectCard() {
        return this.cardSession.selectCard(0);
    }

    /**
     * 获取应用状态。
     */
    public long readCardStatus(CardStatus cardStatus) {
        return this.cardSession.readCardStatus(cardStatus);
    }

    /**
     * 获取应用属性。
     */
    public long readAppInfo(CardInfo cardInfo) {
        // Algorithm lists, key container choice, key loading and signing all start from a fresh
        // call to this method.
        return this.cardSession.readAppInfo(cardInfo);
    }

    public long readCardOptions(CardOptions cardOptions) {
        return this.cardSession.readCardOptions(cardOptions);
    }

    /**
     * 校验口令。
     */
    public long verifyUserPin(String pin, PinResult pinResult) {

        // The role is fixed to the user role, so this and changeUserPin never act on any other
        // role's PIN.
        return this.cardSession.verifyPin(RoleType.TEID_ROLE_USER,
                pin,
                pinResult,
                0);
    }

    /**
     * 修改口令。使用旧口令修改口令
     *
     * @param oldPin
     *            旧口令
     * @param newPin
     *            新口令
     */
    public long changeUserPin(String oldPin, String newPin,
                              PinResult pinResult) {
        return this.cardSession.changePin(RoleType.TEID_ROLE_USER,
                oldPin,
                newPin,
                pinResult,
                0);
    }

    /**
     * 生成用户签名密钥对。
     *
     *
     * @param outBuffer
     *            保存输出公钥的缓冲
     *
     */
    public long generateSignKey(ResponseBuffer outBuffer) {
        long nRetCode;
        CardInfo cardInfo = new CardInfo();

        // The container id depends on the application's asymmetric algorithm and file system, so
        // the info is read first; an algorithm getUserId does not know ends with an error code
        // before the card is asked to generate a key.
        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        byte[] userId = getUserId(cardInfo);
        if (null == userId) {
            return 3759407139L;
        }

        return this.cardSession.generateKey(userId,
                KeyType.TEID_SIGN,
                outBuffer,
                0);
    }

    /**
     * 读取签名证书信息。
     */
    public long readCertInfo(TeIDCertInfo pubKey) {
        long nRetCode;
        CardInfo cardInfo = new CardInfo();

        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        // Uses the same container choice as signing, so the certificate read is the one belonging
        // to the signing key.
        byte[] userId = getUserId(cardInfo);
        if (null == userId) {
            return 3759407139L;
        }

        return this.cardSession.readCertInfo(userId,
                KeyType.TEID_SIGN,
                pubKey,
                0);
    }

    /**
     * 最终签名。
     */
    public long finalSign(SignResult signResult) {
        long nRetCode;

        // signReady is set only by a successful updateVerifyData after initSignByAlg, so at least
        // one data block is required before a signature can be made.
        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 参数的有效性验证。
        if (!this.signReady) {
            return 3759407174L;
        }

        if (signResult == null) {
            return 3759407109L;
        }

        HashData hashResult = new HashData();
        AsymmetricAlg asymmetricAlg = null;

        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            byte[] hashResultDataSHA1 = this.sha1Hash.doFinal();

            Logger.logBytes("signFinal - hashResultDataSHA1", hashResultDataSHA1);

            if (hashResultDataSHA1 == null) {
                return 3759407110L;
            }

            // 采用 PKCS #1 v1.5 签名方式：在散列值前加上 DigestInfo 前缀
            byte[] dataToSign = new byte[(SHA1_DIGEST_INFO_PREFIX.length + hashResultDataSHA1.length)];

            // For RSA the signed block is prefix plus digest: 15 + 20 = 35 bytes for SHA1, and 19
            // + 32 = 51 bytes in the SHA256 branch below, matching the length checks in
            // privateKeySign.
            System.arraycopy(SHA1_DIGEST_INFO_PREFIX, 0, dataToSign, 0,
                    SHA1_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hashResultDataSHA1, 0, dataToSign, SHA1_DIGEST_INFO_PREFIX.length,
                    hashResultDataSHA1.length);

            hashResult.alg = HashAlg.TEID_ALG_SHA1;
            hashResult.data = new byte[dataToSign.length];
            System.arraycopy(dataToSign, 0, hashResult.data, 0, dataToSign.length);

            // SHA1 and SHA256 both pass the RSA algorithm value, while SM3 signs its bare 32-byte
            // digest with SM2.
            asymmetricAlg = AsymmetricAlg.TEID_ALG_RSA1024;
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            byte[] hashResultDataSHA256 = this.sha256Hash.doFinal();
            Logger.logBytes("signFinal - hashResultDataSHA256", hashResultDataSHA256);

            if (hashResultDataSHA256 == null) {
                return 3759407110L;
            }

            byte[] dataToSign = new byte[(SHA256_DIGEST_INFO_PREFIX.length + hashResultDataSHA256.length)];

            System.arraycopy(SHA256_DIGEST_INFO_PREFIX, 0, dataToSign, 0,
                    SHA256_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hashResultDataSHA256, 0, dataToSign, SHA256_DIGEST_INFO_PREFIX.length,
                    hashResultDataSHA256.length);

            hashResult.alg = HashAlg.TEID_ALG_SHA256;
            hashResult.data = new byte[dataToSign.length];
            System.arraycopy(dataToSign, 0, hashResult.data, 0, dataToSign.length);

            asymmetricAlg = AsymmetricAlg.TEID_ALG_RSA1024;

        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            // The SM3 digest already includes the Z value hashed in by initSignByAlg, so the value
            // signed is SM3(Z || data).
            int resultLen = getHashLength(this.hashAlg);

            hashResult.alg = HashAlg.TEID_ALG_SM3;
            hashResult.data = new byte[resultLen];
            this.sm3Hash.doFinal(hashResult.data);

            asymmetricAlg = AsymmetricAlg.TEID_ALG_SM2;
        }

        // If hashAlg matched none of the three branches, asymmetricAlg is still null and
        // privateKeySign returns the argument error.
        nRetCode = privateKeySign(asymmetricAlg,
                hashResult,
                signResult);

        // The signing flags are cleared whatever privateKeySign returned, so a failed attempt
        // needs a new initSignByAlg before data can be signed again.
        resetVerifyState();

        return nRetCode;
    }

    /**
     * 更新待签名数据。
     */
    public long updateVerifyData(byte[] inData) {
        long nRetCode;

        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 参数的有效性验证。
        if (!this.verifyReady) {
            // This method feeds the signing flow: it needs verifyReady from initSignByAlg and sets
            // signReady, which finalSign checks.
            return 3759407173L;
        }

        if ((inData == null) || (inData.length <= 0)) {
            return 3759407109L;
        }

        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            this.sha1Hash.update(inData);
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            this.sha256Hash.update(inData);
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            this.sm3Hash.update(inData);
        } else {
            return 0L;
        }

        this.signReady = true;

        return 0L;
    }

    /**
     * 验证签名。
     */
    long verifySignature(HashData hashResult, SignResult signResult,
                         CardStatus cardStatus) {
        long nRetCode;

        // All inputs are checked before the card is used; a null cardStatus is refused here, which
        // is the only null check finishVerify's caller gets for that argument.
        if ((hashResult == null) || (hashResult.data == null) ||
                (hashResult.data.length <= 0) ||
                (hashResult.alg == null) ||
                (signResult == null) ||
                (signResult.data == null) ||
                (signResult.data.length <= 0) ||
                (cardStatus == null)) {
            return 3759407109L;
        }

        // Expected sizes follow hashAlg rather than hashResult.alg: SHA1 needs 35 bytes of
        // prefixed hash and a 128-byte signature, SHA256 needs 51 and 128, SM3 needs a bare
        // 32-byte hash and a 64-byte signature.
        if (this.hashAlg == HashAlg.TEID_ALG_SHA1) {
            // 如果长度不符，那么返回
            if (hashResult.data.length != (SHA1_DIGEST_INFO_PREFIX.length + 20)) {
                return 3759407109L;
            }

            if (signResult.data.length != 128) {
                return 3759407109L;
            }
        } else if (this.hashAlg == HashAlg.TEID_ALG_SHA256) {
            // 如果长度不符，那么返回
            if (hashResult.data.length != (SHA256_DIGEST_INFO_PREFIX.length + 32)) {
                return 3759407109L;
            }

            if (signResult.data.length != 128) {
                return 3759407109L;
            }
        } else if (this.hashAlg == HashAlg.TEID_ALG_SM3) {
            if (hashResult.data.length != 32) {
                return 3759407109L;
            }

            if (signResult.data.length != 64) {
                return 3759407109L;
            }
        }

        CardInfo cardInfo = new CardInfo();
        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        byte[] userId = getUserId(cardInfo);
        if (null == userId) {
            return 3759407139L;
        }

        byte[] publicKeyCalc;

        // 验证签名的正确性
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            // The public-key result for the signature is expected in this 35-byte array, laid out
            // as prefix then digest like the block finalSign signs.
            publicKeyCalc = new byte[SHA1_DIGEST_INFO_PREFIX.length + 20];

            nRetCode = this.cardSession.publicKeyCalc(userId,
                    false,
                    KeyType.TEID_SIGN,
                    signResult.data,
                    publicKeyCalc,
                    0);

            // 卡片返回该错误时，验证结果为无效
            if ((nRetCode & 0xFFFF) == 8) {
                // Only the low 16 bits of the code are compared; when they equal 8 the check
                // counts as completed with a negative verdict, so status is false and 0 is
                // returned.
                cardStatus.status = false;
                return 0L;
            }

            if (0 != nRetCode) {
                return nRetCode;
            }

            // Both parts must match: bytes 0 to 14 of the result against the constant prefix, and
            // bytes 15 to 34 against the same range of the caller's hash.
            byte[] encOfFrame = new byte[SHA1_DIGEST_INFO_PREFIX.length];
            System.arraycopy(publicKeyCalc, 0, encOfFrame, 0,
                    SHA1_DIGEST_INFO_PREFIX.length);

            boolean sha1Same = Arrays.equals(encOfFrame, SHA1_DIGEST_INFO_PREFIX);
            byte[] encHash = new byte[20];
            System.arraycopy(publicKeyCalc, SHA1_DIGEST_INFO_PREFIX.length, encHash, 0, 20);

            byte[] decHash = new byte[20];
            System.arraycopy(hashResult.data, SHA1_DIGEST_INFO_PREFIX.length, decHash, 0, 20);
            boolean hashSame = Arrays.equals(decHash, encHash);

            if (sha1Same && hashSame) {
                cardStatus.status = true;
            } else {
                cardStatus.status = false;
            }
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            // Same scheme for SHA256 with a 51-byte result: bytes 0 to 18 are compared with the
            // prefix and bytes 19 to 50 with the caller's hash.
            publicKeyCalc = new byte[SHA256_DIGEST_INFO_PREFIX.length + 32];

            Logger.logBytes("待验签数据", signResult.data);

            nRetCode = this.cardSession.publicKeyCalc(userId,
                    false,
                    KeyType.TEID_SIGN,
                    signResult.data,
                    publicKeyCalc,
                    0);

            Logger.logValue("publicKeyCalc", nRetCode);

            // 卡片返回该错误时，验证结果为无效
            if ((nRetCode & 0xFFFF) == 8) {
                // As in the SHA1 branch, a low 16-bit value of 8 ends with a negative verdict and
                // a 0 return instead of an error.
                cardStatus.status = false;
                return 0L;
            }

            if (0 != nRetCode) {
                return nRetCode;
            }

            Logger.logBytes("验签结果", publicKeyCalc);

            byte[] encOfFrame = new byte[SHA256_DIGEST_INFO_PREFIX.length];
            System.arraycopy(publicKeyCalc, 0, encOfFrame, 0,
                    SHA256_DIGEST_INFO_PREFIX.length);

            Logger.logBytes("SHA256_OID", SHA256_DIGEST_INFO_PREFIX);
            Logger.logBytes("SHA256_OID_out", encOfFrame);

            boolean sha256Same = Arrays.equals(encOfFrame, SHA256_DIGEST_INFO_PREFIX);

            byte[] encHash = new byte[32];
            System.arraycopy(publicKeyCalc, SHA256_DIGEST_INFO_PREFIX.length, encHash, 0, 32);

            Logger.logBytes("实际签名数据", encHash);
            Logger.logBytes("hash数据（含SHA256-OID）", hashResult.data);

            byte[] decHash = new byte[32];
            System.arraycopy(hashResult.data, SHA256_DIGEST_INFO_PREFIX.length, decHash, 0, 32);

            Logger.logBytes("hash数据", decHash);

            boolean hashSame = Arrays.equals(decHash, encHash);

            if (sha256Same && hashSame) {
                cardStatus.status = true;
            } else {
                cardStatus.status = false;
            }
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {

            Logger.logBytes("hashResult", hashResult.data);
            Logger.logBytes("signResult", signResult.data);
            // 散列值与签名值拼接后交给卡片验证
            byte[] total = new byte[96];
            // The card receives one 96-byte block with the hash at offsets 0 to 31 and the
            // signature at 32 to 95.
            System.arraycopy(hashResult.data, 0, total, 0, 32);
            System.arraycopy(signResult.data, 0, total, 32, 64);
            Logger.logBytes("total", total);
            nRetCode = this.cardSession.publicKeyCalc(userId,
                    false,
                    KeyType.TEID_SIGN,
                    total,
                    signResult.data,
                    0);
            Logger.logValue("publicKeyCalc", nRetCode);
            // 卡片返回这些状态字时，验证结果为无效
            if (((nRetCode & 0xFFFF) == 0x6988) ||
                    ((nRetCode & 0xFFFF) == 0x6300)) {
                // These two status values give a negative verdict with a 0 return; any other
                // non-zero code is passed back as an error, also with status set to false.
                cardStatus.status = false;
                return 0L;
            }

            if (0 != nRetCode) {
                cardStatus.status = false;
                return nRetCode;
            }

            // For SM2 the verdict rests on the card's return code alone; unlike the RSA branches,
            // no bytes are compared locally.
            cardStatus.status = true;
        }

        // On the success paths nRetCode is 0 here; for a hashAlg outside the three branches no
        // card check runs and 0 is returned with status left as it was.
        return nRetCode;
    }

    /**
     * 设置读卡器。
     */
    public long openCardReader(CardReader cardReader) {
        return this.cardSession.openCardReader(cardReader, 0L);
    }

    /**
     * 获取文字提示。
     */
    public long readStringInfo(StringResult stringResult) {
        return this.cardSession.readStringInfo(stringResult,
                0);
    }

    public long readCardOptionsInfo(CardConfig cardConfig) {
        return this.cardSession.readCardOptionsInfo(cardConfig,
                0);
    }

    /**
     * 获取金融IC卡信息。
     */
    public long readFinancialCardInfo(FinancialCardInfo financialCardInfo) {
        return this.cardSession.readFinancialCardInfo(financialCardInfo,
                0);
    }

    /**
     * 按指定的签名算法选择散列算法，结果加入 hashAlgList。
     */
    long selectSignHashAlg(TeIDSignAlg signAlg, HashAlgList hashAlgList) {
        // Maps SHA1_WITH_RSA to SHA1 and SM3_WITH_SM2 to SM3, each only when the card lists that
        // pair; any other value, TEID_ALG_AUTO included, gives an error code.
        long nRetCode;

        SignAlgList signAlgList = new SignAlgList();
        nRetCode = this.getSignAlgList(signAlgList);
        if (0 != nRetCode) {
            return nRetCode;
        }

        boolean bSha1WithRsaSupported = false;
        boolean bSm3WithSm2Supported = false;
        // getSignAlgList has already cleared and refilled the list, so these flags reflect only
        // what the card reports now.
        for (TeIDSignAlg alg : signAlgList.algs) {
            if (alg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA) {
                bSha1WithRsaSupported = true;
            } else if (alg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2) {
                bSm3WithSm2Supported = true;
            }
        }

        HashAlg usedHashAlg = null;
        if ((signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA)
                && bSha1WithRsaSupported) {
            usedHashAlg = HashAlg.TEID_ALG_SHA1;
        }

        if ((signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2)
                && bSm3WithSm2Supported) {
            usedHashAlg = HashAlg.TEID_ALG_SM3;
        }

        if (null == usedHashAlg) {
            return 3759407169L;
        }

        // The chosen algorithm is appended without clearing the list, so callers pass a fresh
        // holder and read index 0.
        if (null == hashAlgList.algs) {
            hashAlgList.algs = new ArrayList<HashAlg>();
        }
        hashAlgList.algs.add(usedHashAlg);

        return 0L;
    }

    /**
     * 按指定的签名算法选择散列算法，TEID_ALG_AUTO 时自动选择。
     */
    long selectSignHashAlgAuto(TeIDSignAlg signAlg, HashAlgList hashAlgList) {
        long nRetCode;

        SignAlgList signAlgList = new SignAlgList();
        // getSignAlgList succeeds only with exactly one entry, so the card reports either
        // SHA1_WITH_RSA or SM3_WITH_SM2, never both.
        nRetCode = this.getSignAlgList(signAlgList);
        if (0 != nRetCode) {
            return nRetCode;
        }

        boolean bSha1WithRsaSupported = false;
        boolean bSm3WithSm2Supported = false;
        for (TeIDSignAlg alg : signAlgList.algs) {
            if (alg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA) {
                bSha1WithRsaSupported = true;
            }

            if (alg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2) {
                bSm3WithSm2Supported = true;
            }
        }

        // The list is created before the choice, so even a failing call leaves a non-null list in
        // the caller's holder.
        if (null == hashAlgList.algs) {
            hashAlgList.algs = new ArrayList<HashAlg>();
        }

        HashAlg usedHashAlg = null;

        // With AUTO, an SM2 card resolves to SM3 and any other successful card to SHA1, which then
        // matches its SHA1_WITH_RSA entry.
        if (signAlg == TeIDSignAlg.TEID_ALG_AUTO) {
            if (bSm3WithSm2Supported) {
                // 当算法自适应时，如果支持国密算法，优先使用国密算法
                usedHashAlg = HashAlg.TEID_ALG_SM3;
            } else {
                usedHashAlg = HashAlg.TEID_ALG_SHA1;
            }
        } else if ((signAlg == TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA)
                && bSha1WithRsaSupported) {
            usedHashAlg = HashAlg.TEID_ALG_SHA1;
        } else if ((signAlg == TeIDSignAlg.TEID_ALG_SM3_WITH_SM2)
                && bSm3WithSm2Supported) {
            usedHashAlg = HashAlg.TEID_ALG_SM3;
        } else {
            // An explicit pair the card does not list is refused with a code different from the
            // one selectSignHashAlg uses.
            return 3759407170L;
        }

        hashAlgList.algs.add(usedHashAlg);

        return 0L;
    }

    /**
     * 初始化签名的过程。
     *
     * @param signAlg       签名算法
     * @param hashDataFrom  源数据的来源，不能是 EXTERNAL_AND_CARD
     * @param isAutoAdapter true：SM2 签名者标识取自证书序列号；false：取自应用信息
     */
    public long initSignByAlg(TeIDSignAlg signAlg, HashDataFrom hashDataFrom,
                              boolean isAutoAdapter) {
        long nRetCode;

        // checkReady runs first and the signing flags are cleared next, so after any later error
        // return the signing flow stays not ready.
        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 先重置数据
        resetVerifyState();

        if ((signAlg == null) || (hashDataFrom == null)) {
            return 3759407109L;
        }

        // 签名数据必须从外部传入
        if (HashDataFrom.EXTERNAL_AND_CARD == hashDataFrom) {
            // hashDataFrom is only validated here and not stored; the signing flow always hashes
            // on the host.
            return 3759407109L;
        }

        HashAlgList hashAlgList = new HashAlgList();

        nRetCode = selectSignHashAlgAuto(signAlg,
                hashAlgList);
        if (0 != nRetCode) {
            return nRetCode;
        }

        HashAlg hashAlg = hashAlgList.algs.get(0);
        // hashAlg is shared, so this also changes what an unfinished hash or verify flow will use.
        this.hashAlg = hashAlg;

        boolean initRet = false;
        if (HashAlg.TEID_ALG_SM3 == hashAlg) {
            this.sm3Hash = new Sm3Digest();
            this.sm3Hash.init();

            // For SM3 the Z value is hashed before any data, so finalSign later signs SM3(Z ||
            // data); Z depends on the signer id and the card's public key, both read from the card
            // here.
            ResponseBuffer tmpBuff = new ResponseBuffer();

            byte[] userId = null;
            if (isAutoAdapter) {
                TeIDCertInfo certInfo = new TeIDCertInfo();
                nRetCode = this.readCertInfo(certInfo);
                if (0 != nRetCode) {
                    return nRetCode;
                }

                // With isAutoAdapter the signer id is the certificate serial number string
                // converted from hex to bytes; otherwise it is a copy of signerId from the
                // application info.
                userId = ApduUtils.hexToBytes(certInfo.getSN());
            } else {
                // 使用应用信息中的签名者标识
                CardInfo cardInfo = new CardInfo();
                nRetCode = this.readAppInfo(cardInfo);
                if (0 != nRetCode) {
                    return nRetCode;
                }

                // signerId must be non-null here; an empty one reaches computeSm2Digest and is
                // refused there.
                userId = new byte[cardInfo.signerId.length];
                System.arraycopy(cardInfo.signerId, 0, userId, 0, cardInfo.signerId.length);
            }

            nRetCode = this.computeSm2Digest(userId, tmpBuff);
            if (0 != nRetCode) {
                return nRetCode;
            }

            // tmpBuff.data holds the Z digest produced by computeSm2Digest.
            this.sm3Hash.update(tmpBuff.data);

            initRet = true;
        } else if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
            this.sha1Hash = new Md5Digest();
            initRet = this.sha1Hash.init();
        } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
            this.sha256Hash = new Sha256Digest();
            initRet = this.sha256Hash.init();
        } else {
            return 0L;
        }

        // updateVerifyData checks this flag; for SHA1 and SHA256 it takes the digest's init result
        // while the method still returns 0.
        this.verifyReady = initRet;

        return 0L;
    }

    /**
     * Clears only the signing flow's two flags; hashAlg and the digest objects stay until the next
     * init replaces them.
     */
    void resetVerifyState() {
        this.verifyReady = false;
        this.signReady = false;
    }

    /**
     * 从卡片支持的散列算法中选出要使用的算法，结果加入 hashAlgList。
     *
     * @param hashAlg 指定的散列算法，TEID_ALG_AUTO 时自动选择
     * @param hashAlgList 保存选中算法的列表
     */
    long selectHashAlg(HashAlg hashAlg,
                       HashAlgList hashAlgList) {
        long nRetCode;

        HashAlgList hashAlgListAll = new HashAlgList();
        // getHashAlgList fails on its own when the card reports no algorithm, and that code is
        // returned here unchanged.
        nRetCode = this.getHashAlgList(hashAlgListAll);
        if (0 != nRetCode) {
            return nRetCode;
        }

        boolean bSm3Supported = false;
        boolean bSha1Supported = false;
        boolean bSha256Supported = false;
        for (HashAlg alg : hashAlgListAll.algs) {
            if (alg == HashAlg.TEID_ALG_SHA1) {
                bSha1Supported = true;
            } else if (alg == HashAlg.TEID_ALG_SHA256) {
                bSha256Supported = true;
            } else if (alg == HashAlg.TEID_ALG_SM3) {
                bSm3Supported = true;
            }
        }

        if ((!bSha1Supported) && (!bSha256Supported) && (!bSm3Supported)) {
            return 3759407169L;
        } else {
            if (null == hashAlgList.algs) {
                hashAlgList.algs = new ArrayList<HashAlg>();
            }

            HashAlg usedHashAlg;
            // AUTO picks SM3 if present, else SHA256 only when SHA1 is absent, else SHA1: SHA1
            // with SHA256 gives SHA1, SHA256 alone gives SHA256, SM3 with SHA1 gives SM3.
            if (hashAlg == HashAlg.TEID_ALG_AUTO) {
                // 优先选择Sm3；不支持时使用Sha1，只有仅支持Sha256时才使用Sha256
                if (bSm3Supported) {
                    usedHashAlg = HashAlg.TEID_ALG_SM3;
                } else if ((!bSha1Supported) && bSha256Supported) {
                    usedHashAlg = HashAlg.TEID_ALG_SHA256;
                } else {
                    usedHashAlg = HashAlg.TEID_ALG_SHA1;
                }
            } else if ((hashAlg == HashAlg.TEID_ALG_SHA1)
                    && bSha1Supported) {
                usedHashAlg = HashAlg.TEID_ALG_SHA1;
            } else if ((hashAlg == HashAlg.TEID_ALG_SHA256)
                    && bSha256Supported) {
                usedHashAlg = HashAlg.TEID_ALG_SHA256;
            }
            else if ((hashAlg == HashAlg.TEID_ALG_SM3)
                    && bSm3Supported) {
                usedHashAlg = HashAlg.TEID_ALG_SM3;
            } else {
                // An explicit algorithm the card lacks is refused rather than swapped for another
                // supported one.
                return 3759407169L;
            }

            hashAlgList.algs.add(usedHashAlg);
        }

        return 0L;
    }

    /**
     * 初始化验签的过程。
     *
     * @param signResult    待验证的签名值及其算法
     * @param hashDataFrom  源数据的来源，不能是 EXTERNAL_AND_CARD
     * @param isAutoAdapter true：SM2 签名者标识取自证书序列号；false：取自应用信息
     */
    public long initSignWithCert(SignResult signResult,
                                 HashDataFrom hashDataFrom, boolean isAutoAdapter) {
        long nRetCode;

        // checkReady runs first and resetSignState next, so any earlier pending signature is
        // dropped before the new arguments are checked.
        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 先重置数据
        resetSignState();

        if ((signResult == null)
                ||
                (signResult.alg == null) ||
                (signResult.data == null) ||
                (signResult.data.length <= 0)
                || (hashDataFrom == null)
                || (hashDataFrom == HashDataFrom.EXTERNAL_AND_CARD)) {
            return 3759407109L;
        }

        // 参数的有效性验证。
        if (!isSupportedSignAlg(signResult.alg)) {
            return 3759407109L;
        }

        // The caller's SignResult object itself is kept, so changing its fields before
        // finishVerify changes what is checked.
        this.pendingSign = signResult;

        HashAlgList hashAlgList = new HashAlgList();
        // isSupportedSignAlg has already ruled out TEID_ALG_AUTO, so the explicit mapping in
        // selectSignHashAlg is enough here.
        nRetCode = selectSignHashAlg(this.pendingSign.alg, hashAlgList);
        if (0 != nRetCode) {
            return nRetCode;
        }

        HashAlg hashAlg = hashAlgList.algs.get(0);

        this.hashAlg = hashAlg;

        boolean initRet = false;
        if (HashAlg.TEID_ALG_SHA1 == hashAlg) {
            this.sha1Hash = new Md5Digest();
            initRet = this.sha1Hash.init();
        } else if (HashAlg.TEID_ALG_SHA256 == hashAlg) {
            this.sha256Hash = new Sha256Digest();
            initRet = this.sha256Hash.init();
        } else if (HashAlg.TEID_ALG_SM3 == hashAlg) {
            // The Z value is built exactly as in initSignByAlg, so the recomputed hash equals the
            // one finalSign signed only when the same signer id source and the same card key are
            // used.
            this.sm3Hash = new Sm3Digest();
            this.sm3Hash.init();

            ResponseBuffer tmpBuff = new ResponseBuffer();

            byte[] userId = null;
            if (isAutoAdapter) {
                TeIDCertInfo certInfo = new TeIDCertInfo();
                nRetCode = this.readCertInfo(certInfo);
                if (0 != nRetCode) {
                    return nRetCode;
                }

                userId = ApduUtils.hexToBytes(certInfo.getSN());
            } else {
                // 使用应用信息中的签名者标识
                CardInfo cardInfo = new CardInfo();
                nRetCode = this.readAppInfo(cardInfo);
                if (0 != nRetCode) {
                    return nRetCode;
                }

                userId = new byte[cardInfo.signerId.length];
                System.arraycopy(cardInfo.signerId, 0, userId, 0, cardInfo.signerId.length);
            }

            nRetCode = this.computeSm2Digest(userId, tmpBuff);
            if (0 != nRetCode) {
                return nRetCode;
            }

            this.sm3Hash.update(tmpBuff.data);

            initRet = true;
        } else {
            return 0L;
        }

        // updateHash checks this flag; the SM3 branch always sets it true, the others take their
        // digest's init result.
        this.externalSignReady = initRet;

        return 0L;
    }

    /**
     * 更新源数据。
     *
     * @param inData 新的源数据。
     */
    public long updateHash(byte[] inData) {
        long nRetCode;

        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 参数的有效性验证。
        if (!this.externalSignReady) {
            // Requires initSignWithCert; each accepted non-empty block goes into the digest chosen
            // there and marks updateDone for finishVerify.
            return 3759407175L;
        }

        if ((inData == null) || (inData.length <= 0)) {
            return 3759407109L;
        }

        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            this.sha1Hash.update(inData);
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            this.sha256Hash.update(inData);
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            this.sm3Hash.update(inData);
        } else {
            return 0L;
        }

        this.updateDone = true;

        return 0L;
    }

    /**
     * Signature and algorithm passed to initSignWithCert, read by finishVerify and cleared by
     * resetSignState.
     */
    SignResult pendingSign = null;
    /**
     * Set when initSignWithCert has prepared its digest; updateHash refuses data until it is true.
     */
    boolean externalSignReady = false;
    /**
     * Set by a successful updateHash; finishVerify refuses to run until it is true.
     */
    boolean updateDone = false;

    /**
     * 验证最终签名。
     *
     * @param cardStatus
     *            执行该函数之后，保存验证结果。
     */
    public long finishVerify(CardStatus cardStatus) {
        long nRetCode;

        nRetCode = this.cardSession.checkReady();
        if (0 != nRetCode) {
            return nRetCode;
        }

        // 参数的有效性验证。
        if (!this.updateDone) {
            // updateDone can only become true after a successful initSignWithCert, so this one
            // check covers both steps.
            return 3759407176L;
        }

        HashData hashResult = new HashData();

        // The hash is rebuilt exactly as finalSign builds its signed block: prefix plus digest for
        // SHA1 and SHA256, bare 32-byte digest for SM3.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            byte[] hashResultDataSHA1 = this.sha1Hash.doFinal();

            if (hashResultDataSHA1 == null) {
                return 3759407110L;
            }

            // 采用 PKCS #1 v1.5 签名方式：在散列值前加上 DigestInfo 前缀
            byte[] dataToSign = new byte[(SHA1_DIGEST_INFO_PREFIX.length + hashResultDataSHA1.length)];

            System.arraycopy(SHA1_DIGEST_INFO_PREFIX, 0, dataToSign, 0,
                    SHA1_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hashResultDataSHA1, 0, dataToSign, SHA1_DIGEST_INFO_PREFIX.length,
                    hashResultDataSHA1.length);

            hashResult.alg = HashAlg.TEID_ALG_SHA1;
            hashResult.data = new byte[dataToSign.length];
            System.arraycopy(dataToSign, 0, hashResult.data, 0, dataToSign.length);
        } else if (HashAlg.TEID_ALG_SHA256 == this.hashAlg) {
            byte[] hashResultDataSHA256 = this.sha256Hash.doFinal();

            if (hashResultDataSHA256 == null) {
                return 3759407110L;
            }

            byte[] dataToSign = new byte[(SHA256_DIGEST_INFO_PREFIX.length + hashResultDataSHA256.length)];

            System.arraycopy(SHA256_DIGEST_INFO_PREFIX, 0, dataToSign, 0,
                    SHA256_DIGEST_INFO_PREFIX.length);
            System.arraycopy(hashResultDataSHA256, 0, dataToSign, SHA256_DIGEST_INFO_PREFIX.length,
                    hashResultDataSHA256.length);

            hashResult.alg = HashAlg.TEID_ALG_SHA256;
            hashResult.data = new byte[dataToSign.length];
            System.arraycopy(dataToSign, 0, hashResult.data, 0, dataToSign.length);
        }
        else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            int resultLen = getHashLength(this.hashAlg);

            hashResult.alg = HashAlg.TEID_ALG_SM3;
            hashResult.data = new byte[resultLen];

            this.sm3Hash.doFinal(hashResult.data);
        }

        nRetCode = verifySignature(hashResult, this.pendingSign,
                cardStatus);

        // The verification state is cleared whatever the result, so each check needs a fresh
        // initSignWithCert.
        resetSignState();

        return nRetCode;
    }

    /**
     * 获取卡片所支持的签名算法列表。
     *
     * @param signSignAlgList  执行该函数之后，保存签名算法的列表。
     */
    public long getSignAlgList(SignAlgList signSignAlgList) {
        if (null == signSignAlgList) {
            return 3759407109L;
        }

        CardInfo cardInfo = new CardInfo();
        // At most one signature algorithm is derived, from the asymmetric algorithm value together
        // with the hash bit mask.
        long nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        if (null != signSignAlgList.algs) {
            signSignAlgList.algs.clear();
        } else {
            signSignAlgList.algs = new ArrayList<TeIDSignAlg>();
        }

        // RSA or default applications with the SHA1 bit give SHA1_WITH_RSA, and SM2 applications
        // with the SM3 bit give SM3_WITH_SM2; any other combination, such as RSA without SHA1,
        // falls through to the error code with an empty list.
        if ((UserAsymmetricAlgType.TEID_USER_ASYM_ALG_DEFAULT.getValue() == cardInfo.userAsymAlg) ||
                (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_RSA.getValue() == cardInfo.userAsymAlg)) {
            if ((cardInfo.hashItems & HashItemsType.TEID_SHA1.getValue()) == HashItemsType.TEID_SHA1
                    .getValue()) {
                signSignAlgList.algs
                        .add(TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA);
            }

            if (signSignAlgList.algs.size() > 0) {
                return 0L;
            }
        } else if (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_SM2.getValue() == cardInfo.userAsymAlg) {

            if ((cardInfo.hashItems & HashItemsType.TEID_SM3.getValue()) == HashItemsType.TEID_SM3
                    .getValue()) {
                signSignAlgList.algs
                        .add(TeIDSignAlg.TEID_ALG_SM3_WITH_SM2);
                return 0L;
            }
        }

        return 3759407184L;
    }

    /**
     * 根据HashAlg获取hash的长度
     *
     * @param hashAlg
     *        散列算法
     * @return
     *        散列值的字节长度，不支持的算法为0
     */
    int getHashLength(HashAlg hashAlg) {
        int hashLength = 0;

        // A null hashAlg throws from the enum switch rather than reaching the default case.
        switch (hashAlg) {
            case TEID_ALG_SHA1:
                hashLength = 20;
                break;
            case TEID_ALG_SHA256:
                hashLength = 32;
                break;
            case TEID_ALG_SM3:
                hashLength = 32;
                break;
            default:
                hashLength = 0;
                break;
        }

        return hashLength;
    }

    /**
     * 根据签名算法获取签名值的长度
     *
     * @param signAlg
     *        签名算法
     * @return
     *        签名值的字节长度
     */
    int getSignLength(TeIDSignAlg signAlg) {
        int signLength = 0;

        // 128 bytes for RSA, 64 for SM2, and 128 for any other value; privateKeySign uses this to
        // size the buffer the card writes the signature into.
        switch (signAlg) {
            case TEID_ALG_SHA1_WITH_RSA:
                signLength = 128;
                break;
            case TEID_ALG_SM3_WITH_SM2:
                signLength = 64;
                break;
            default:
                signLength = 128;
                break;
        }

        return signLength;
    }

    /**
     * 取得用户签名公钥
     * @param eCCCurveVersion
     *            输出公钥
     * @return 错误码，成功为0
     */
    long loadSignKey(KeyBuffer eCCCurveVersion) {
        long nRetCode;

        CardInfo cardInfo = new CardInfo();
        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        // The key is read from the same container used for signing, so the public key returned
        // belongs to the signing key pair.
        byte[] userId = getUserId(cardInfo);
        if (null == userId) {
            return 3759407139L;
        }
        return this.cardSession.readKeyBuffer(userId,
                KeyType.TEID_SIGN,
                eCCCurveVersion,
                0);
    }

    /**
     * 根据应用的非对称算法和文件系统选择签名密钥容器标识
     *
     * @param cardInfo 应用属性
     * @return 容器标识，不支持的算法返回null
     */
    byte[] getUserId(CardInfo cardInfo) {

        byte[] userId = null;

        // Returns the bytes of one of two fixed container strings: the first for RSA or default
        // applications and for SM2 on TEID_FS_101, the second for SM2 on any other file system;
        // other algorithm values give null, which callers turn into an error code.
        if ((UserAsymmetricAlgType.TEID_USER_ASYM_ALG_DEFAULT.getValue() == cardInfo.userAsymAlg) ||
                (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_RSA.getValue() == cardInfo.userAsymAlg)) {
            userId = "{4A7A26B1-ABA5-48ef-8B6A-24A4BA42E787}".getBytes();
        } else if (UserAsymmetricAlgType.TEID_USER_ASYM_ALG_SM2.getValue() == cardInfo.userAsymAlg) {
            if (FileSystem.TEID_FS_101.getValue() != cardInfo.fileSystem) {
                userId = "{A677D82B-35F5-4094-BC41-883EC0F67D79}".getBytes();
            } else {
                userId = "{4A7A26B1-ABA5-48ef-8B6A-24A4BA42E787}".getBytes();
            }
        }

        return userId;
    }

    /**
     * 计算SM2签名预处理值Z：对 ENTL || ID || a || b || xG || yG || 用户公钥 求摘要
     *
     * @param userId   签名者标识
     * @param response 保存摘要结果
     * @return 错误码，成功为0
     */
    long computeSm2Digest(
            byte[] userId, ResponseBuffer response) {
        // Null or empty ids and a null response are refused before the card is used.
        if ((null == userId) || (userId.length <= 0) || (null == response)) {
            return 3759407109L;
        }

        // Each of the four curve constants is 32 bytes, adding 128 bytes to the buffer.
        byte[] a = {
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFC
        };
        byte[] b = {
                (byte) 0x28, (byte) 0xE9, (byte) 0xFA, (byte) 0x9E,
                (byte) 0x9D, (byte) 0x9F, (byte) 0x5E, (byte) 0x34,
                (byte) 0x4D, (byte) 0x5A, (byte) 0x9E, (byte) 0x4B,
                (byte) 0xCF, (byte) 0x65, (byte) 0x09, (byte) 0xA7,
                (byte) 0xF3, (byte) 0x97, (byte) 0x89, (byte) 0xF5,
                (byte) 0x15, (byte) 0xAB, (byte) 0x8F, (byte) 0x92,
                (byte) 0xDD, (byte) 0xBC, (byte) 0xBD, (byte) 0x41,
                (byte) 0x4D, (byte) 0x94, (byte) 0x0E, (byte) 0x93
        };
        byte[] gx = {
                (byte) 0x32, (byte) 0xC4, (byte) 0xAE, (byte) 0x2C,
                (byte) 0x1F, (byte) 0x19, (byte) 0x81, (byte) 0x19,
                (byte) 0x5F, (byte) 0x99, (byte) 0x04, (byte) 0x46,
                (byte) 0x6A, (byte) 0x39, (byte) 0xC9, (byte) 0x94,
                (byte) 0x8F, (byte) 0xE3, (byte) 0x0B, (byte) 0xBF,
                (byte) 0xF2, (byte) 0x66, (byte) 0x0B, (byte) 0xE1,
                (byte) 0x71, (byte) 0x5A, (byte) 0x45, (byte) 0x89,
                (byte) 0x33, (byte) 0x4C, (byte) 0x74, (byte) 0xC7
        };
        byte[] gy = {
                (byte) 0xBC, (byte) 0x37, (byte) 0x36, (byte) 0xA2,
                (byte) 0xF4, (byte) 0xF6, (byte) 0x77, (byte) 0x9C,
                (byte) 0x59, (byte) 0xBD, (byte) 0xCE, (byte) 0xE3,
                (byte) 0x6B, (byte) 0x69, (byte) 0x21, (byte) 0x53,
                (byte) 0xD0, (byte) 0xA9, (byte) 0x87, (byte) 0x7C,
                (byte) 0xC6, (byte) 0x2A, (byte) 0x47, (byte) 0x40,
                (byte) 0x02, (byte) 0xDF, (byte) 0x32, (byte) 0xE5,
                (byte) 0x21, (byte) 0x39, (byte) 0xF0, (byte) 0xA0
        };

        long nRetCode;

        int aLen = a.length;
        int bLen = b.length;
        int xGLen = gx.length;
        int yGLen = gy.length;

        // Layout is 2-byte ENTL, id, a, b, xG, yG, then the 64-byte public key; a 16-byte id gives
        // 2 + 16 + 128 + 64 = 210 bytes.
        int sumLen = userId.length + aLen + bLen + xGLen + yGLen;
        // 2字节ENTL + 各参数 + 64字节公钥
        int len = 2 + sumLen + 64;
        byte[] buf = new byte[len];
        Arrays.fill(buf, (byte) 0);


        int index = 0;
        byte[] tmp = new byte[2];
        // ENTL is the id length in bits, big-endian in two bytes: 16 bytes gives 128, written as
        // 0x00 0x80; only the low 16 bits are kept, so ids of 8192 bytes or more wrap.
        int l = userId.length * 8;
        tmp[0] = (byte) ((l >> 8) & 0xFF);
        tmp[1] = (byte) (l & 0xFF);
        System.arraycopy(tmp, 0, buf, index, 2);
        index += 2;

        System.arraycopy(userId, 0, buf, index, userId.length);
        index += userId.length;

        System.arraycopy(a, 0, buf, index, a.length);
        index += a.length;
        System.arraycopy(b, 0, buf, index, b.length);
        index += b.length;

        System.arraycopy(gx, 0, buf, index, gx.length);
        index += gx.length;
        System.arraycopy(gy, 0, buf, index, gy.length);
        index += gy.length;

        KeyBuffer eCCCurveVersion = new KeyBuffer();
        // The card's public key is loaded only after the fixed part is filled; if loading fails
        // that code is returned and response is left unchanged.
        nRetCode = loadSignKey(eCCCurveVersion);
        if (0 != nRetCode) {
            return nRetCode;
        }

        // Exactly 64 bytes from offset 0 of publicKey fill the buffer to its end, so publicKey
        // must hold at least 64 bytes.
        System.arraycopy(eCCCurveVersion.publicKey, 0, buf, index, 64);

        byte[] pub_key = new byte[64];

        Arrays.fill(pub_key, (byte) 0);

        System.arraycopy(eCCCurveVersion.publicKey, 0, pub_key, 0, 64);

        // Any exception from the digest call is reported as the argument error code, and
        // response.data is set only on success.
        try {
            response.data = Sm2Util.digest(buf);
        } catch (Exception e) {
            return 3759407109L;
        }

        return 0L;
    }

    /**
     * Reset Hash process state
     */
    void resetState() {
        // Hash source data in IC card or from external
        this.hashDataFrom = HashDataFrom.EXTERNAL;
        // last data block kept for hashing in the IC card
        this.cardHashData = null;
        // it's used to identify the init process is done
        this.hashReady = false;
        // data has been updated
        this.dataUpdated = false;
    }


    /**
     * Reset verify process state
     */
    void resetSignState() {
        // verify init is done
        this.externalSignReady = false;
        // verify data has been updated
        this.updateDone = false;
        // signature to be verified
        this.pendingSign = null;
    }


    /**
     * 15-byte prefix placed before a 20-byte SHA1 digest, giving the 35-byte block signed and
     * checked for SHA1.
     */
    private static final byte[] SHA1_DIGEST_INFO_PREFIX = new byte[]{48, 33, 48, 9,
            6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 20};
    /**
     * 19-byte prefix placed before a 32-byte SHA256 digest, giving the 51-byte block signed and
     * checked for SHA256.
     */
    private static final byte[] SHA256_DIGEST_INFO_PREFIX = new byte[]{48, 49, 48, 13,
            6, 9, 96, -122, 72, 1, 101, 3, 4, 2, 1, 5, 0, 4, 32};

    /**
     * 用签名私钥对散列值签名。
     */
    long privateKeySign(AsymmetricAlg asymmetricAlg, HashData hashResult,
                        SignResult signResult) {
        long nRetCode;

        // Length is checked against hashAlg before the card is used: 35 bytes for SHA1, 51 for
        // SHA256, 32 for SM3.
        if ((asymmetricAlg == null) ||
                (hashResult == null)
                ||
                (hashResult.data == null) ||
                (hashResult.data.length <= 0) ||
                (hashResult.alg == null) ||
                (signResult == null)) {
            return 3759407109L;
        }

        if (this.hashAlg == HashAlg.TEID_ALG_SHA1) {
            // 如果长度不符，那么返回
            if (hashResult.data.length != (SHA1_DIGEST_INFO_PREFIX.length + 20)) {
                return 3759407109L;
            }
        } else if (this.hashAlg == HashAlg.TEID_ALG_SHA256) {
            if (hashResult.data.length != (SHA256_DIGEST_INFO_PREFIX.length + 32)) {
                return 3759407109L;
            }
        } else if (this.hashAlg == HashAlg.TEID_ALG_SM3) {
            if (hashResult.data.length != 32) {
                return 3759407109L;
            }
        }

        CardInfo cardInfo = new CardInfo();
        nRetCode = this.readAppInfo(cardInfo);
        if (0 != nRetCode) {
            return nRetCode;
        }

        byte[] userId = getUserId(cardInfo);
        if (null == userId) {
            return 3759407139L;
        }

        // For SHA1 and SM3 the result's algorithm is set and its data replaced by a zeroed array
        // of 128 or 64 bytes, which is passed to the card as the signature output.
        if (HashAlg.TEID_ALG_SHA1 == this.hashAlg) {
            signResult.alg = TeIDSignAlg.TEID_ALG_SHA1_WITH_RSA;
            signResult.data = new byte[getSignLength(signResult.alg)];
        } else if (HashAlg.TEID_ALG_SM3 == this.hashAlg) {
            signResult.alg = TeIDSignAlg.TEID_ALG_SM3_WITH_SM2;
            signResult.data = new byte[getSignLength(signResult.alg)];
        }

        Logger.logBytes("privateKeySign - container", userId);
        Logger.logBytes("privateKeySign - hashResult", hashResult.data);
        Logger.logBytes("privateKeySign - signResult", signResult.data);

        return this.cardSession.privateKeyCalc(userId,
                true,
                KeyType.TEID_SIGN,
                hashResult.data,
                signResult.data,
                0);
    }
}
