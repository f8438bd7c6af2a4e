package com.huawei.hwid.openapi.quicklogin.util;

/**
 * String helpers of the quick-login code.
 */
public class StringHelper {

    /**
     * Null, empty and whitespace-only texts all count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Turns a stored text into the form it is compared in. The stored texts of this tree are
     * kept in their hidden form: no decoding is done here, the text is returned as given.
     */
    public static String convert(String text, int shift) {
        return text;
    }
}
