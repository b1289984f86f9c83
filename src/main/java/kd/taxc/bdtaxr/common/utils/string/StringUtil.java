/*
 * Thin wrappers over commons-lang3 StringUtils, so null input never throws. Empty means null or
 * zero length; blank also counts whitespace-only text. equalsIgnoreCase treats two nulls as equal.
 */
package kd.taxc.bdtaxr.common.utils.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具：null 安全
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return StringUtils.isNotEmpty(text);
    }

    /**
     * "  " is blank but not empty.
     */
    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(String text) {
        return StringUtils.isNotBlank(text);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }

    /**
     * Digits only: "123" is numeric, "" and "A1" are not.
     */
    public static boolean isNumeric(String text) {
        return StringUtils.isNumeric(text);
    }
}
