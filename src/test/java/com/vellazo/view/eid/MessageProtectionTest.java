/*
 * Round-trips SM4 and HMAC-SHA1 through CryptoUtils and MessageProtection, using a fixed
 * 32-hex-digit APPID as key material.
 */
package com.vellazo.view.eid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Message protection: SM4 keys from factor and APPID, SM4 encryption and HMAC signatures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageProtectionTest {
    private static final String APPID = "0123456789ABCDEFFEDCBA9876543210";

    @Test
    public void sm4MatchesTheStandardsExample() {
        // The same 16-byte block serves as both key and plaintext, matching the well-known SM4
        // single-block example.
        byte[] block = Hex.decode("0123456789ABCDEFFEDCBA9876543210");
        assertArrayEquals(Hex.decode("681EDF34D206965E86B3E94F536E4246"), CryptoUtils.encryptSM4ECB(block, block));
        byte[] padded = CryptoUtils.encryptSM4ECBPKCS5(block, block);
        // PKCS5 always adds padding, so a full 16-byte block grows to 32 bytes.
        assertEquals(32, padded.length);
        assertArrayEquals(block, CryptoUtils.decryptSM4ECBPKCS5(padded, block));
        // Decrypting with the wrong key is expected to return null.
        assertNull(CryptoUtils.decryptSM4ECBPKCS5(padded, Hex.decode("00112233445566778899AABBCCDDEEFF")));
    }

    @Test
    public void encryptsAndSignsUnderTheFactorKey() {
        // A fresh random factor each run keeps the round trip from depending on one fixed key.
        String factor = MessageProtection.genHexString(8);
        String message = "{\"bizSequenceId\":\"b-1\",\"name\":\"张三\"}";

        String cipher = MessageProtection.encryptSM4ECBPKCS5(message, factor, APPID);
        assertEquals(message, MessageProtection.decryptSM4ECBPKCS5(cipher, factor, APPID));
        // A different factor must not recover the message; the test only requires the results to
        // differ, not an exception.
        assertNotEquals(message, MessageProtection.decryptSM4ECBPKCS5(cipher, "0011223344556677", APPID));

        String sign = MessageProtection.createSignHMACSHA1(message, factor, APPID);
        assertTrue(MessageProtection.verifySignHMACSHA1(sign, message, factor, APPID));
        // A single trailing space is enough to make verification return false.
        assertFalse(MessageProtection.verifySignHMACSHA1(sign, message + " ", factor, APPID));
        // Checks CryptoUtils' HMAC directly, keyed with the raw APPID bytes.
        assertTrue(CryptoUtils.verifyHMACSHA1(message.getBytes(), CryptoUtils.createHMACSHA1(message.getBytes(),
                Hex.decode(APPID)), Hex.decode(APPID)));
    }
}
