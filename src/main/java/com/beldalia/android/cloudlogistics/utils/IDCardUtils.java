package com.beldalia.android.cloudlogistics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks an 18-digit resident ID number of the PRC (GB 11643): province code, date of birth and
 * the check character.
 */
public class IDCardUtils {

    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * Returns the number itself, unchanged, when it is valid; otherwise the reason it is not, as a
     * message to show. The check character may be "X" or "x".
     */
    public static String validate_effective(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        if (!idCard.matches("^\\d{17}[0-9Xx]$")) {
            return "身份证号码前17位应为数字，最后一位应为数字或X";
        }
        if (!PROVINCES.contains(idCard.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        if (Integer.parseInt(idCard.substring(6, 10)) < 1900 || birthday.after(new Date())) {
            return "身份证出生日期不在有效范围";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CHARS.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证校验码错误，不是合法的身份证号码";
        }
        return idCard;
    }
}
