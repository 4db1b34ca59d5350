/*
 * Flattens a JSON object into a key=value string joined by &, with keys sorted so that key order
 * in the input does not change the output. buildKV reads the top-level keys, sorts them, turns
 * each value into text and appends only the non-empty ones. Nested objects are handled by
 * recursion, and arrays of objects become their own sorted pair lists. Text that fails to parse as
 * JSON yields an empty string.
 */
package com.vellazo.view.eid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将json格式化成kv安全串
 */
public class JsonFormat {
    public static final String EQUAL = "=";
    public static final String AND = "&";

    public static String buildKV(String jsonStr) {
        if (jsonStr == null || jsonStr.length() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            Iterator<String> itKey = jobj.keys();
            List<String> keyList = new ArrayList<String>();
            while (itKey.hasNext()) {
                keyList.add(itKey.next());
            }
            // Sorting by String natural order fixes the output order regardless of the parsed
            // object's key order, e.g. frog, namelist, zoo.
            Collections.sort(keyList);

            // Acts as a flag: the & separator is written before every pair except the first one
            // actually appended, so skipped empty values never leave a leading or doubled &.
            int firstElement = 0; // 0 为第一个元素
            List<String> list = new ArrayList<String>();
            StringBuilder sbList = new StringBuilder();
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                Object data = jobj.get(key);
                String value = "";
                if (data != null) {
                    if (data instanceof String) {
                        value = (String) data;
                    } else if (data instanceof JSONObject) {
                        // A nested object is flattened by the same rules and its pairs appear
                        // inside the value, e.g. {"a":{"x":"1","y":"2"}} gives a=x=1&y=2.
                        value = buildKV(data.toString());
                    } else if (data instanceof JSONArray) {
                        // The list and builder are shared across keys, so they are emptied before
                        // each array.
                        list.clear();
                        sbList.delete(0, sbList.length());
                        JSONArray jsonArray = (JSONArray) data;
                        int arrayLen = jsonArray.length();
                        for (int arrayIdx = 0; arrayIdx < arrayLen; arrayIdx++) {
                            // Every element must be an object; any other element makes
                            // getJSONObject throw JSONException, and the whole result becomes
                            // empty.
                            JSONObject subObj = jsonArray.getJSONObject(arrayIdx);
                            Iterator<String> itKeySub = subObj.keys();
                            while (itKeySub.hasNext()) {
                                String nextKey = itKeySub.next();
                                String nextValue = subObj.getString(nextKey);
                                if (!(TextUtils.isEmpty(nextKey) || TextUtils.isEmpty(nextValue))) {
                                    list.add(nextKey + "=" + nextValue);
                                } else {
                                    continue;
                                }
                            }
                        }

                        // Pairs from all elements are sorted together as whole strings, so
                        // [{"name":"lucy"},{"name":"jack"}] becomes name=jack&name=lucy.
                        Collections.sort(list);
                        for (int idx = 0; idx < list.size(); idx++) {
                            if (idx == list.size() - 1) {
                                sbList.append(list.get(idx));
                            } else {
                                sbList.append(list.get(idx));
                                sbList.append(JsonFormat.AND);
                            }
                        }
                        value = sbList.toString();
                    } else {
                        // Numbers, booleans and any other value type end here. This
                        // IllegalArgumentException is not a JSONException, so it escapes buildKV
                        // instead of producing an empty string.
                        throw new IllegalArgumentException(
                                "unsupported param type");
                    }

                    // Keys whose value flattens to an empty string are left out entirely,
                    // including empty arrays and empty objects.
                    if (value.equals("")) {
                        continue;
                    }

                    if (firstElement == 0) {
                        firstElement++;
                    } else {
                        sb.append(AND);
                    }
                    sb.append(key);
                    sb.append(EQUAL);
                    sb.append(value);
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        // Prints frog=青蛙&namelist=name=jack&name=lucy&zoo=上海动物园: the keys come out sorted and the
        // array is flattened in place.
        String jsString = "{\"zoo\":\"上海动物园\",\"frog\":\"青蛙\",\"namelist\":[{\"name\":\"jack\"},{\"name\":\"lucy\"}]}";
        String formatKV = JsonFormat.buildKV(jsString);
        System.out.println("格式化后的KV序列数据：" + formatKV);
    }

    @SuppressWarnings("unused")
    private void testJSON(String key) {
        try {
            String aa = "";
            String bb = "";
            System.out.println("jsonString -- " + key);
            JSONObject jsonRoot = new JSONObject(key);
            JSONArray jRetValueArr = jsonRoot.getJSONArray("name");
            int jRetValueArrLen = jRetValueArr.length();
            for (int i = 0; i < jRetValueArrLen; i++) {
                {
                    JSONObject value = jRetValueArr.getJSONObject(i);
                    String s = "name";
                    String name = value.getString(s);
                    aa = aa + name + " | ";
                }
                System.out.println(Integer.toString(i) + "  aa-- " + aa);
            }
            Iterator<String> iterator = jsonRoot.keys();
            while (iterator.hasNext()) {
                String next = iterator.next().toString();
                System.out.println("bb2 = " + next);
                bb = bb + jsonRoot.getString(next);
                System.out.println(next + " -- " + bb);
            }
            System.out.println("aa2 = " + aa);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
