/*
 * Serializable name-card list entry whose public fields are read directly, with two comparators:
 * one orders by the index letter in fisrtSpell, the other by the full pinyin name, ignoring case.
 */
package com.vellazo.bean;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("serial")
public class NameholderSortBean  implements Serializable {

    public String holder_name;
    public String certId;
    public String head_icon;
    public String kzProFe;
    public String phonenum;
    public String imgUrl;
    public String kzFygieneFirm;
    /**
     * 显示数据拼音的首字母
     */
    public String fisrtSpell;

    /**
     * 名字的拼音
     */
    public String name_py;

    public String email;
    //1置顶   0不置顶
    public int   istop;

    /**
     * 排序
     */
    public static class PinyinComparator implements Comparator<NameholderSortBean> {

        @Override
        public int compare(NameholderSortBean o1, NameholderSortBean o2) {
            // The equality check runs first, so "☆" sorts before everything, other letters follow
            // plain String order, and "#" goes last, giving "☆" < "A" < "Z" < "#"; a null
            // fisrtSpell on o1 throws.
            if(o1.fisrtSpell.equals(o2.fisrtSpell)){
                return 0;
            }else if(o1.fisrtSpell.equals("☆")){
                return -1;
            }else if(o2.fisrtSpell.equals("☆")){
                return 1;
            }else if(o2.fisrtSpell.equals("#")){
                return -1;
            }else if(o1.fisrtSpell.equals("#")){
                return 1;
            }
            return o1.fisrtSpell.compareTo(o2.fisrtSpell);
        }

    }

    public static class ComparatorPY implements Comparator<NameholderSortBean> {

        @Override
        public int compare(NameholderSortBean lhs, NameholderSortBean rhs) {
            return lhs.name_py.compareToIgnoreCase(rhs.name_py);
        }
    }



}
