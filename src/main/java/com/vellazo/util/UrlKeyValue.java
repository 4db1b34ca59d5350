package com.vellazo.util;

import java.util.HashMap;
import java.util.Map;

public class UrlKeyValue {

    /**
     * The query parameters of a URL (the part after '?', or the whole text without one). Keys are
     * lower-cased, as the callers look them up ("certid", "landingpageid"); values are kept as
     * they are.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        String query = url.trim();
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (!key.isEmpty()) {
                map.put(key.toLowerCase(), eq >= 0 ? pair.substring(eq + 1) : "");
            }
        }
        return map;
    }
}
