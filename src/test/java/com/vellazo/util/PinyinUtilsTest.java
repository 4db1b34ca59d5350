/*
 * Sorts NameholderSortBean lists with both comparators, filling each bean's pinyin and initial
 * through PinyinUtils the way holder() does.
 */
package com.vellazo.util;

import static org.junit.Assert.assertEquals;

import com.vellazo.bean.NameholderSortBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PinyinUtilsTest {

    /**
     * With istop 1 the initial becomes ☆ instead of the first character's letter, as the sorted
     * result shows.
     */
    private static NameholderSortBean holder(String name, int istop) {
        NameholderSortBean bean = new NameholderSortBean();
        bean.holder_name = name;
        bean.istop = istop;
        bean.name_py = PinyinUtils.getPinYin(name);
        bean.fisrtSpell = PinyinUtils.getFirstSpell(name.substring(0, 1), istop);
        return bean;
    }

    private static List<String> names(List<NameholderSortBean> beans) {
        List<String> names = new ArrayList<>();
        for (NameholderSortBean bean : beans) {
            names.add(bean.fisrtSpell + ":" + bean.holder_name);
        }
        return names;
    }

    @Test
    public void holderListSortsPinnedFirstThenByInitialThenOthers() {
        List<NameholderSortBean> beans = new ArrayList<>(Arrays.asList(holder("张三", 0),
                holder("8号客服", 0), holder("李四", 0), holder("王五", 1), holder("bob", 0)));
        Collections.sort(beans, new NameholderSortBean.PinyinComparator());
        // Pinned ☆ entries come first and letter initials follow in order; an initial that is not
        // a letter, such as # for 8号客服, sorts last.
        assertEquals(Arrays.asList("☆:王五", "B:bob", "L:李四", "Z:张三", "#:8号客服"), names(beans));

        assertEquals("lisi", PinyinUtils.getPinYin("李四"));
        List<NameholderSortBean> byName = new ArrayList<>(Arrays.asList(holder("张三", 0),
                holder("Li Lei", 0), holder("李四", 0)));
        // ComparatorPY is expected to put Li Lei ahead of 李四 (lisi), even though both start with
        // L.
        Collections.sort(byName, new NameholderSortBean.ComparatorPY());
        assertEquals(Arrays.asList("L:Li Lei", "L:李四", "Z:张三"), names(byName));
    }

    @Test
    public void cardsOfOneGroupCompareEqual() {
        NameholderSortBean.PinyinComparator comparator = new NameholderSortBean.PinyinComparator();
        // Two # cards compare equal, as do two pinned cards, whatever their names.
        assertEquals(0, comparator.compare(holder("8号客服", 0), holder("9号客服", 0)));
        assertEquals(0, comparator.compare(holder("王五", 1), holder("张三", 1)));
    }
}
