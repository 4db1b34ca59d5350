package cn.telvotec.mobile.opensdk.defines;

/**
 * A version given as four hex digits, major byte then minor byte, e.g. "0102" is 1.2.
 */
public class VersionInfo {
    public final int major;
    public final int minor;

    public VersionInfo(String hex4) {
        int v = Integer.parseInt(hex4, 16);
        major = (v >> 8) & 0xFF;
        minor = v & 0xFF;
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}
