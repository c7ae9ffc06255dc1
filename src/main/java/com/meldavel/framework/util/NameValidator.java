/*
 * Checks user input against fixed patterns: names, nicknames, account text, passwords, mainland
 * mobile numbers, ID card or passport numbers, device numbers and dates. Every pattern check goes
 * through matches, so a null input fails every check except checkNickName, which accepts null.
 * Several public methods are plain aliases that forward to another check.
 */
package com.meldavel.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验: names, passwords, phone numbers, ID numbers, dates and device numbers.
 */
public class NameValidator {

    /** 中文或英文姓名 (·allowed between parts), 1-20 characters */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·\\s]{1,20}$");
    /** 昵称: Chinese, letters, digits, '_' and '-' */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]*$");
    /** 账号: letters, digits and '_' */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]+$");
    /** 密码: letters, digits and the usual symbols, no spaces */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9!@#$%^&*()_+\\-=.,?]+$");
    /** 手机号 (中国大陆) */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z0-9]{5,20}$");
    /** 设备号: letters and digits, 6-20 */
    private static final Pattern DEVICE_NO = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /**
     * Holds the weights for the first 17 digits of an 18-digit ID. The weighted sum modulo 11
     * indexes ID_CHECK for the expected last character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private NameValidator() {
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    // ---- names --------------------------------------------------------------

    public static boolean isValidName(String name) {
        // The pattern allows whitespace, so an all-space string matches it. The trim check rejects
        // that case, while inner spaces between name parts still pass.
        return matches(NAME, name) && name.trim().length() > 0;
    }

    public static boolean isLegalName(String name) {
        return isValidName(name);
    }

    public static boolean checkNickName(String nickName) {
        // Null and the empty string both pass, since the pattern uses * rather than +.
        return nickName == null || matches(NICK_NAME, nickName);
    }

    /** 账号或密码 text: non-empty, no spaces or other signs */
    public static boolean isValid(String text) {
        return matches(ACCOUNT, text);
    }

    public static boolean checkPassword(String password) {
        return matches(PASSWORD, password);
    }

    public static boolean validate(String password) {
        return checkPassword(password);
    }

    // ---- phone --------------------------------------------------------------

    public static boolean isValidPhone(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobilePhone(String phone) {
        return isValidPhone(phone);
    }

    // ---- ID -----------------------------------------------------------------

    /**
     * @param isChina Chinese ID card (15 digits, or 18 with its check character); else a passport
     */
    public static boolean isValidIdCard(String id, boolean isChina) {
        if (!isChina) {
            // A non-Chinese id is only checked for 5 to 20 letters or digits.
            return matches(PASSPORT, id);
        }
        // A 15-digit number passes on format alone, since it carries no check character.
        if (matches(ID_CARD_15, id)) {
            return true;
        }
        if (!matches(ID_CARD_18, id)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // ID_CARD_18 has already guaranteed that the first 17 characters are digits, so each
            // subtraction yields 0 to 9.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A sum of 200 gives 200 % 11 = 2, so the last character must be 'X'. A lowercase 'x' is
        // upper-cased first and also passes.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    public static boolean isDeviceNo(String deviceNo) {
        return matches(DEVICE_NO, deviceNo);
    }

    // ---- date ---------------------------------------------------------------

    /**
     * A real "yyyy-MM-dd" date that is not after today.
     */
    public static boolean isValidDate(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields, such as month 13 or a day past the
        // month's end, instead of rolling them into a later date.
        format.setLenient(false);
        try {
            Date d = format.parse(date);
            // The parsed date is midnight at the start of that day, so today passes and any later
            // day fails.
            return !d.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
