package cn.telvotec.mobile.opensdk.defines;

/**
 * How PINs travel to the card. pinEncryption and pinCipher hold for the whole process; an instance
 * carries the limits read from the card.
 */
public class CardConfig {
    public static PinEncryption pinEncryption = PinEncryption.DISABLED;
    public static PinCipher pinCipher = PinCipher.TDES;

    public long maximumCardTrans;
    public long maximumCardVersion;

    public enum PinEncryption {
        DISABLED, ENABLED;

        public boolean isEnabled() {
            return this == ENABLED;
        }
    }

    /** "00": SHA-1 and 3DES, "01": SM3 and SM4. */
    public enum PinCipher {
        TDES("00"), SM4("01");

        private final String code;

        PinCipher(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
