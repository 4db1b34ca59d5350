package cn.selrolix.ctxx_eid_sdk201904.view;

import java.util.HashMap;

/**
 * The results of the last NFC signing, by name.
 */
public class Label {
    public static HashMap<String, String> label = new HashMap<String, String>();
}
