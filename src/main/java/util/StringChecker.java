package util;

import java.text.DecimalFormat;
import java.util.List;

/**
 * String helpers shared by the whole app: emptiness checks, {0}-style formatting, joining and
 * shortening. One instance serves every caller.
 */
public class StringChecker {

    private static final StringChecker INSTANCE = new StringChecker();

    public static StringChecker getInstance() {
        return INSTANCE;
    }

    /** null and "" are empty. */
    public boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public boolean isValid(String text) {
        return isNotEmpty(text);
    }

    /**
     * Replaces {0}, {1}, … with String.valueOf of the arguments in order; other braces such as
     * {TOKEN} stay as they are.
     */
    public String format(String pattern, Object... args) {
        if (pattern == null) {
            return null;
        }
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public String valueOf(Object value) {
        return String.valueOf(value);
    }

    /** A web address, alone or marked as an in-app link by a leading "B". */
    public boolean isResourceKey(String text) {
        return text != null && text.matches("^B?https?://.+");
    }

    public String join(List<?> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }

    /** The first maxLength characters; shorter text is returned as is. */
    public String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** Like truncate, with "..." appended when something was cut. */
    public String ellipsis(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public String formatDecimal(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
