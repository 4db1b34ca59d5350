/*
 * Wraps one string in a public field, null until assigned.
 */
package cn.telvotec.mobile.opensdk.openapi.resp;

public class StringResult {
    public String data;
}
