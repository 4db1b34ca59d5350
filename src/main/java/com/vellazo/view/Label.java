package com.vellazo.view;

import com.vellazo.bean.CertificateBasicBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values one screen leaves for another: the verified certificate's fields, flags. */
public class Label {
    public static Map<String, String> label = new HashMap<>();
    public static Map<String, List<CertificateBasicBean.DataBean.ExtInfoBean>> maps = new HashMap<>();
}
