package cn.telvotec.mobile.opensdk.core.stdeid.common.crypto;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.ArrayList;

public class MacCalculator {

    /**
     * The 4-byte retail MAC (ISO/IEC 9797-1 algorithm 3, DES) of data already padded to 8-byte
     * blocks, under a 16-byte key with the challenge as IV; appended to macOut.
     */
    public static void calculate(byte[] iv, byte[] paddedData, byte[] key16, ArrayList<Byte> macOut) {
        ISO9797Alg3Mac mac = new ISO9797Alg3Mac(new DESEngine(), 32);
        mac.init(new ParametersWithIV(new KeyParameter(key16), iv));
        mac.update(paddedData, 0, paddedData.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        for (byte b : out) {
            macOut.add(b);
        }
    }
}
