/*
 * Checks IDCardValidate.cardvalidate, which returns an empty string for a valid number and a
 * message naming the fault otherwise.
 */
package com.vellazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IDCardValidateTest {

    @Test
    public void acceptsValidNumbersAndNamesEachFault() throws Exception {
        assertEquals("", IDCardValidate.cardvalidate("11010519491231002X"));
        assertEquals("", IDCardValidate.cardvalidate("11010519491231002x"));
        // The 15-digit form has no check character, so only its length, digits, date and area are
        // tested.
        assertEquals("", IDCardValidate.cardvalidate("110105491231002"));

        assertEquals("身份证号码长度应为15位或18位", IDCardValidate.cardvalidate("1101051949123100"));
        assertEquals("身份证号码除最后一位外都应为数字", IDCardValidate.cardvalidate("1101051949123100AX"));
        assertEquals("身份证生日无效", IDCardValidate.cardvalidate("11010519490230002X"));
        assertEquals("身份证生日无效", IDCardValidate.cardvalidate("110105209901010021"));
        assertEquals("身份证地区编码错误", IDCardValidate.cardvalidate("99010519491231002X"));
        // The weighted sum of the first 17 digits is 167, and 167 mod 11 = 2 maps to check
        // character X, so a final 1 fails while X or x passes.
        assertEquals("身份证校验码错误", IDCardValidate.cardvalidate("110105194912310021"));
        assertNotEquals("", IDCardValidate.cardvalidate(""));
    }
}
