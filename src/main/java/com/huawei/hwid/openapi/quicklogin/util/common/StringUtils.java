/*
 * Masks text before it is logged. URLs lose everything from the first '?' (or, when there is none,
 * the first '#'). Plain values keep only their outer quarters. Bundles are printed with only the
 * access_token value masked, and both bundleToString and toLogString go through anonymize.
 */
package com.huawei.hwid.openapi.quicklogin.util.common;

import android.os.Bundle;

/**
 * Text helpers for log output: hides the query of URLs and the middle of sensitive values.
 */
public class StringUtils {

    public static String anonymizeUrl(String url) {
        if (url == null) {
            return null;
        }
        // '#' is looked for only when there is no '?', so "a/b#x?y" is still cut at '?' and gives
        // "a/b#x?******".
        int index = url.indexOf('?');
        if (index < 0) {
            index = url.indexOf('#');
        }
        return index < 0 ? url : url.substring(0, index) + "?******";
    }

    public static String anonymize(String text) {
        if (text == null || text.length() < 4) {
            return text;
        }
        // Texts shorter than 4 characters come back unmasked, and keep is length/4 rounded down,
        // so the 10-character "abcdefghij" keeps 2 characters at each end: "ab******ij".
        int keep = text.length() / 4;
        StringBuilder builder = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - keep)).toString();
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            builder.append(key).append('=');
            // Only the exact key access_token is masked; other values, including null, go through
            // append(Object) unchanged.
            builder.append("access_token".equals(key) ? anonymize(String.valueOf(value)) : value);
            builder.append(' ');
        }
        return builder.append('}').toString();
    }

    public static String toLogString(String text, boolean anonymous) {
        return anonymous ? anonymize(text) : text;
    }
}
