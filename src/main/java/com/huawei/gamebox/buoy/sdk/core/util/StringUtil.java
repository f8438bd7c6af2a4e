/*
 * Offers string helpers: UTF-8 URL decoding and encoding, a URL encoder that leaves listed
 * delimiter chars untouched, null and blank checks, full-width to half-width conversion, int
 * parsing that falls back to 0, and a reflective toString for arrays and declared fields.
 * encodingURL drives encodeCharacter, which calls encode2utf8 for each code point. The
 * percent-encoding rules of encode2utf8 therefore apply to every char that is not in the exception
 * list. Errors are logged through DebugConfig and turned into null, the unchanged input or 0,
 * depending on the method.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class StringUtil {
    /**
     * UTF-8解码
     * 
     * @param value
     *            value
     * @return String
     */
    public static String decode4utf8(String value) {
        // Returns null both for null input and when decoding fails, for example on a malformed "%"
        // sequence.
        if (value != null) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (Exception err) {
                DebugConfig.e(StringUtil.class.getSimpleName(), "decode4utf8 error");
            }
        }

        return null;
    }

    /**
     * UTF-8编码
     * 
     * @param value
     *            value
     * @return String
     */
    public static String encode2utf8(String value) {
        if (value != null) {
            try {
                // The replacements turn form encoding into percent encoding: a space becomes %20
                // instead of '+', and '*' becomes %2A. A literal '+' in the input is already %2B,
                // so only spaces are affected. "a b*" gives "a%20b%2A".
                return URLEncoder.encode(value, "UTF-8")
                        .replace("+", "%20")
                        .replace("*", "%2A")
                        .replace("~", "%7E");
            } catch (Exception err) {
                DebugConfig.e(StringUtil.class.getSimpleName(), "encode2utf8 error");
            }
        }

        return null;
    }

    /**
     * 采用URLEncoder进行编码。<br>
     * 
     * @param url
     *            url
     * @return String
     */
    public static String encodeByURLEncoder(String url) {
        // Null or empty input is returned as given, and on failure the input comes back unencoded,
        // unlike encodingURL, which returns null.
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
                DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
            }
        }
        return url;
    }

    /**
     * Characters in exceptionCharacter are kept as they are; every other character is encoded one
     * code point at a time, so a surrogate pair is encoded as one character.
     */
    private static void encodeCharacter(String exceptionCharacter, StringBuilder tmpUrl, String url)
            throws UnsupportedEncodingException {
        for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
            int key = url.codePointAt(i);
            if (exceptionCharacter.indexOf(key) != -1) {
                // 排除编码
                tmpUrl.appendCodePoint(key);
            } else {
                // Each encoded code point goes through encode2utf8, so a space becomes %20 and 'é'
                // becomes %C3%A9.
                tmpUrl.append(encode2utf8(new String(Character.toChars(key))));
            }
        }
    }

    /**
     * 对"?"之前与之后的部分分别按不同的排除字符进行编码，出错时返回null。<br>
     * 
     * @param url
     *            url
     * @return String
     */
    public static String encodingURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Only the part before the first '?' has backslashes and lowercase "%5c" and "%2f"
                // turned into '/'. The query, from the '?' on, is encoded with a wider exception
                // list that also keeps '\', '{', '}', '|', '^' and '`'.
                int endIndex = url.indexOf("?");
                String part = url;
                if (endIndex != -1) {
                    part = url.substring(0, endIndex);
                }
                // 替换\
                part = part.replaceAll("\\\\", "/");
                part = part.replaceAll("%5c", "/");
                part = part.replaceAll("%2f", "/");
                StringBuilder tmpUrl = new StringBuilder();

                // 排除编码
                String exceptionCharacter = "$-_.!*'(),&/:;=?@[]~%+";
                encodeCharacter(exceptionCharacter, tmpUrl, part);

                if (endIndex != -1) {
                    part = url.substring(endIndex);
                    exceptionCharacter = "$-_.!*'(),\\&/:;=?@[]{}|^`~%+";
                    encodeCharacter(exceptionCharacter, tmpUrl, part);
                }

                url = tmpUrl.toString();
                // '+' is in both exception lists, so a literal plus passes through encodeCharacter
                // and is turned into %20 here; "a+b" gives "a%20b".
                url = url.replaceAll("\\+", "%20");
            } catch (Exception e) {
                DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
                // Any failure makes the whole result null.
                url = null;
            }
        }
        return url;
    }

    /**
     * 去除空参数
     *
     * @param value 值
     * @return String
     */
    public static String filterNull(String value) {
        // Null, empty and the text "null" in any letter case become "". Other values are trimmed,
        // so "  x " gives "x", and a whitespace-only value ends up as "".
        if (value == null || value.length() == 0 || "null".equalsIgnoreCase(value)) {
            value = "";
        } else {
            value = value.trim();
        }
        return value;
    }

    /**
     * 数组中是否存在对应字符串。<br>
     * 
     * @param str
     *            待处理
     * @param list
     *            字符串数组
     * @return 返回布尔值
     */
    public static boolean isInArray(String[] list, String str) {
        // Matching is exact and case-sensitive. A null or empty array and a null str all give
        // false.
        if (list != null && list.length > 0 && str != null) {
            for (String l : list) {
                if (l.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断字符串是否为 {...} 这种样式 <br>
     * 
     * @param s
     *            待处理
     * @return 返回布尔值
     */
    public static boolean isJSONString(String s) {
        if (s == null) {
            return false;
        } else if (s.trim().startsWith("{") && s.trim().endsWith("}")) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否为空。<br>
     * 
     * @param source
     *            待处理
     * @return 返回布尔值
     */
    public static boolean isNull(String source) {
        if (source == null || source.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 转半角的函数。
     * 
     * @param input
     *            输入字符串
     * @return 输出字符串
     */
    public static String toDBC(String input) {
        char[] charArray = input.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The ideographic space U+3000 (12288) becomes an ASCII space. Full-width chars U+FF01
            // to U+FF5E (65281 to 65374) are shifted down by 65248 to ASCII 33 to 126, so
            // full-width 'Ａ' (65313) becomes 'A' (65).
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
            } else if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }

    /**
     * 字符串转int数字。<br>
     *
     * @param value
     *            待处理
     * @return 返回int数字
     */
    public static int toInteger(String value) {
        int param = 0;
        try {
            if (value != null) {
                // Surrounding whitespace is trimmed before parsing. Null or a non-number such as
                // "12a" yields 0, which looks the same as a parsed "0".
                param = Integer.parseInt(value.trim());
            }
        } catch (Exception err) {
            DebugConfig.e("toInteger", "value:", err);
        }
        return param;
    }
    
    /**
     * 返回对象obj的字符串表示。
     * 
     * @param obj
     *            对象
     * @return String
     */
    public static String toString(Object obj) {
        // An identity-based set tracks objects by reference rather than by equals, so two equal
        // but distinct objects are both printed in full.
        return toString(obj, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    /**
     * visiting holds the objects being printed further up, so a reference back to one of them is
     * printed as class@hash and not followed again.
     */
    private static String toString(Object obj, Set<Object> visiting) {
        if (obj == null) {
            return "null";
        }
        final Class<?> objClass = obj.getClass();

        // String类直接返回
        if (objClass == String.class) {
            // Strings are returned as they are, before the cycle check, so they are never recorded
            // in visiting.
            return (String) obj;
        }
        if (!visiting.add(obj)) {
            return objClass.getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
        }

        final StringBuilder result = new StringBuilder();

        // 处理数组
        if (objClass.isArray()) {
            // Arrays print as the component type, "[]{", the comma-separated elements and "}". An
            // int[] holding 1 and 2 gives "int[]{1,2}".
            result.append(objClass.getComponentType()).append("[]{");

            final int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    result.append(",");
                }
                Object val = Array.get(obj, i);

                if (objClass.getComponentType().isPrimitive()) {
                    result.append(val);
                } else {
                    result.append(toString(val, visiting));
                }
            }

            result.append("}");
            // The object leaves visiting once printed, so only a real cycle is shortened to
            // class@hash; a repeated reference on a separate branch is printed again.
            visiting.remove(obj);
            return result.toString();
        }

        // 处理类
        result.append(objClass.getName());
        result.append("[");

        // 获取所有 field 的值
        final Field[] fields = objClass.getDeclaredFields();
        AccessibleObject.setAccessible(fields, true);
        for (int i = 0; i < fields.length; i++) {
            result.append(fields[i].getName());
            try {
                final Object val = fields[i].get(obj);
                result.append("=").append(fields[i].getType().isPrimitive() ? val : toString(val, visiting));
            } catch (Exception ignored) {
            }

            if (i + 1 < fields.length) {
                result.append("\r\n");
            }
        }

        result.append("]");
        visiting.remove(obj);
        return result.toString();
    }
}
