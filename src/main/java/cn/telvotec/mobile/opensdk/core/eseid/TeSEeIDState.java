/*
 * Names the long codes of the eSE eID state, which callers compare with the results of getEidState
 * and createEid through getValue.
 */
package cn.telvotec.mobile.opensdk.core.eseid;

public enum TeSEeIDState {
    TEID_SUCCESS(0), TEID_EID_AND_EID_DIGID(1), TEID_NOT_AVAILABLE(2), TEID_USER_CANNCELED(3);

    private final long value;

    TeSEeIDState(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
