package cn.selrolix.ctxx_eid_sdk201904.view;

/**
 * Receives Base_eID's results: what is the message code, data its text or packet.
 */
public interface eIDListener {
    void EIDListener(int what, String data);
}
