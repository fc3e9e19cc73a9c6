/*
 * Static checks that return false for null and otherwise need the whole text to match.
 */
package validation;

import java.util.regex.Pattern;

/**
 * Checks of account input: mainland mobile numbers, e-mail addresses and passwords.
 */
public class Validator {

    /**
     * Eleven digits, a 1 and then 3 to 9 first, as in 13800000000; matches() rejects extra
     * characters around them.
     */
    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneOrEmail(String text) {
        return isPhone(text) || isEmail(text);
    }

    /**
     * Longer than 6 characters.
     */
    public static boolean isValidPassword(String password) {
        // A password of exactly 6 characters fails, and 7 passes.
        return password != null && password.length() > 6;
    }
}
