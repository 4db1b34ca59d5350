package com.vellazo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Input checks: resident ID numbers, phone numbers, passwords, e-mail, post codes, and filters
 * for name fields.
 */
public class IDCardValidate {
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
            "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
            "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Checks a resident ID number (15 or 18 characters): digits, birth date, region code and, for
     * 18 characters, the check digit. Returns "" when valid, else the reason. ParseException is
     * declared for the callers' catch; a bad date comes back as text.
     */
    public static String cardvalidate(String idnum) throws ParseException {
        String id = idnum == null ? "" : idnum.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
            return "身份证号码除最后一位外都应为数字";
        }
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date date;
        try {
            date = birth.matches("(19|20)\\d{6}") ? format.parse(birth) : null;
        } catch (ParseException e) {
            date = null;
        }
        if (date == null || date.after(new Date())) {
            return "身份证生日无效";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证校验码错误";
            }
        }
        return "";
    }

    public static boolean isPhoneNo(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 8 to 16 letters and digits, with at least one of each. */
    public static boolean passW(String pwd) {
        return pwd != null && pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{8,16}");
    }

    public static boolean isEmail1(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isPostcode(String postcode) {
        return postcode != null && postcode.matches("\\d{6}");
    }

    /** 13812345678 becomes 138****5678. */
    public static String phonehide(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Nickname: keeps Chinese characters, letters and digits. */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    /** Contact name: keeps Chinese characters, letters and the middle dot of foreign names. */
    public static String stringFilter1(String str) {
        return str.replaceAll("[^a-zA-Z\\u4E00-\\u9FA5·]", "");
    }
}
