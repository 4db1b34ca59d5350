/*
 * Holds a mutable list of TeIDSignAlg values in one public field.
 */
package cn.telvotec.mobile.opensdk.defines;

import cn.telvotec.mobile.opensdk.openapi.asyn.defines.TeIDSignAlg;

import java.util.List;

public class SignAlgList {
    public List<TeIDSignAlg> algs;
}
