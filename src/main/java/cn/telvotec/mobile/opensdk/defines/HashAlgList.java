/*
 * Holds a mutable list of HashAlg values in one public field.
 */
package cn.telvotec.mobile.opensdk.defines;

import java.util.List;

public class HashAlgList {
    public List<HashAlg> algs;
}
