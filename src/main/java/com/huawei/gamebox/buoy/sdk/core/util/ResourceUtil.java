/*
 * Collects unrelated helpers: a growable byte buffer, which is the only instance state, plus an
 * in-place bitmap blur, url helpers, WebView and cookie setup, regex masking, RSA encryption and
 * signing, SHA-256 hashing, resource lookup by name, a cached slim typeface, file writing, and url
 * matching against ConstantsHolder.whitelistUrls. Callers of the buffer append chunks with
 * appendBytes and then copy out the filled part with toByteArray. rsaEncryptWithHexKey parses hex
 * through parseHexDigit and encrypts through rsaEncrypt. getDrawableByName and
 * applySecuritySettings resolve names through the identifier lookups, and matchesAnyPattern tests
 * each pattern through matchesPattern.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class ResourceUtil {
    /**
     * Holds the appended bytes in positions 0 to size - 1; its length can be larger than size.
     */
    private byte[] buffer = null;
    private int bufferSize = 1024;
    private static Typeface slimTypeface;
    private int size = 0;

    public ResourceUtil() {
        this.buffer = new byte[this.bufferSize];
    }

    /**
     * Copies the first chunkSize bytes of chunk after the current data, and a chunkSize of zero or
     * less does nothing. When the free space is too small, the buffer grows to twice the old
     * length plus chunkSize. For example, length 1024 with 1000 bytes used and a 100-byte chunk
     * gives a new length of 2248.
     */
    public final void appendBytes(byte[] chunk, int chunkSize) {
        if (chunkSize > 0) {
            if (this.buffer.length - this.size >= chunkSize) {
                System.arraycopy(chunk, 0, this.buffer, this.size, chunkSize);
            } else {
                byte[] newBuffer = new byte[((this.buffer.length + chunkSize) << 1)];
                System.arraycopy(this.buffer, 0, newBuffer, 0, this.size);
                System.arraycopy(chunk, 0, newBuffer, this.size, chunkSize);
                this.buffer = newBuffer;
            }
            this.size += chunkSize;
        }
    }

    /**
     * Returns a copy trimmed to size, or null rather than an empty array when nothing was
     * appended.
     */
    public final byte[] toByteArray() {
        byte[] data = null;
        if (this.size > 0) {
            data = new byte[this.size];
            System.arraycopy(this.buffer, 0, data, 0, this.size);
        }
        return data;
    }

    // Stack blur with a radius of 10, applied to the bitmap in place
    public static Bitmap fastBlur(Bitmap bitmap) {
        // A horizontal pass blurs each row into the r, g and b arrays. A vertical pass then blurs
        // those columns and writes the result back into pix. The bitmap must be mutable for
        // setPixels.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // The window weights run 1, 2, ..., 11, ..., 2, 1 and sum to 121, so dv divides a weighted
        // sum by 121. Its 256 * 121 = 30976 entries cover the largest possible sum, 255 * 121 =
        // 30855.
        int[] dv = new int[30976];
        for (int i = 0; i < 30976; i++) {
            dv[i] = i / 121;
        }
        // Ring buffer of the 21 = 2 * 10 + 1 pixels in the current window, one slot per offset.
        int[][] stack = new int[21][3];
        int yw = 0;
        int yi = 0;
        for (int y = 0; y < h; y++) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Primes the window for x = 0. Offsets left of the row repeat the first pixel and
            // offsets past the row end repeat the last one. Offset i gets weight 11 - |i|, for
            // example 11 at the centre and 1 at either end.
            for (int i = -10; i <= 10; i++) {
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + 10];
                sir[0] = (p >> 16) & 0xff;
                sir[1] = (p >> 8) & 0xff;
                sir[2] = p & 0xff;
                int rbs = 11 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The out sums hold the centre and left half of the window, and the in sums hold
                // the right half. Sliding subtracts the out sums and adds the in sums, which moves
                // the triangular weights one step.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = 10;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The slot leaving the window is overwritten with the pixel entering on the right,
                // at x + 11 clamped to the last column.
                int[] sir = stack[(stackpointer - 10 + 21) % 21];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // Entry columns are computed on the first row only and reused for every later
                    // row.
                    vmin[x] = Math.min(x + 10 + 1, wm);
                }
                int p = pix[vmin[x] + yw];
                sir[0] = (p >> 16) & 0xff;
                sir[1] = (p >> 8) & 0xff;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= 21;
                sir = stack[stackpointer % 21];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Starts 10 rows above the top, and Math.max clamps those offsets to row 0.
            int yp = w * -10;
            for (int i = -10; i <= 10; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + 10];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = 11 - Math.abs(i);
                rsum += r[index] * rbs;
                gsum += g[index] * rbs;
                bsum += b[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing at the last row, so bitmaps shorter than 11 rows repeat their
                // bottom row. With h = 3, offsets 2 to 10 all read row 2.
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer = 10;
            int pos = x;
            for (int y = 0; y < h; y++) {
                // Keeps the original alpha byte of each pixel and replaces only the red, green and
                // blue bytes.
                pix[pos] = (~0xffffff & pix[pos]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - 10 + 21) % 21];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // In this pass vmin holds row offsets: y + 11 clamped to the last row and
                    // multiplied by w, filled while handling column 0.
                    vmin[y] = Math.min(y + 11, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= 21;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                pos += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Input that StringUtil.isNull accepts gives "". Otherwise "a" becomes "a?", "a?x=1" becomes
     * "a?x=1&", and "a?x=1&" stays unchanged, so parameters can be appended directly.
     */
    public static String appendQuerySeparator(String url) {
        if (StringUtil.isNull(url)) {
            return "";
        }
        if (url.indexOf("?") == -1) {
            url = url + "?";
        } else if (!url.endsWith("&")) {
            url = url + "&";
        }
        return url;
    }

    /**
     * The url up to and including its '?' (a url without query gets one), where a signed query is
     * appended.
     */
    public static String getUrlPrefix(String url) {
        // Anything after the first '?' is dropped, so "h/p?x=1" gives "h/p?". A null url throws
        // NullPointerException.
        return appendQuerySeparator(url.split("\\?")[0]);
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Removes the script bridges the platform adds to the activity's "webview" on old versions.
     */
    public static void applySecuritySettings(Activity activity) {
        // The layout needs a WebView whose id is named "webview"; otherwise findViewById returns
        // null and the calls below throw.
        WebView webView = (WebView) activity.findViewById(getIdResource(activity, "webview"));
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Each pattern must have a capture group 1, and that group's text is replaced everywhere in
     * content, not only where it matched. For example, pwd=(\w+) on "pwd=abc&u=abc" gives
     * "pwd=******&u=******". Each pattern scans the text as it was when that pattern started, with
     * earlier patterns' replacements already applied.
     */
    public static String maskSensitive(String content, String[] regs) {
        String maskedData = "******";
        for (int i = 0; i < regs.length; i++) {
            Matcher matcher = Pattern.compile(regs[i]).matcher(content);
            while (matcher.find()) {
                content = content.replace(matcher.group(1), maskedData);
            }
        }
        return content;
    }

    public static byte[] rsaEncryptWithHexKey(byte[] data, String key) throws Exception {
        // Reads key as hex, two characters per byte, so "3082" becomes 0x30, 0x82. An odd length
        // or a non-hex character throws IllegalArgumentException before any key is built. The
        // bytes are then decoded as an X.509 public key.
        char[] inp = key.toCharArray();
        int hlen = inp.length;
        if ((hlen & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        int outLen = hlen >> 1;
        byte[] out = new byte[outLen];
        int outIndex = 0;
        int index = 0;
        while (index < hlen) {
            int next = index + 1;
            int value = (parseHexDigit(inp[index], index) << 4) | parseHexDigit(inp[next], next);
            next++;
            out[outIndex] = (byte) value;
            index = next;
            outIndex++;
        }
        return rsaEncrypt(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(out)), data);
    }

    private static int parseHexDigit(char c, int index) throws IllegalArgumentException {
        // Character.digit returns -1 for a character that is not a hex digit.
        int digit = Character.digit(c, 16);
        if (digit != -1) {
            return digit;
        }
        throw new IllegalArgumentException("Illegal hexadecimal character " + c + " at index " + index);
    }

    public static int getLayoutId(Context context, String name) {
        // Like the other identifier lookups below, returns 0 when no resource of that name and
        // type exists in the context's package.
        Resources res = context.getResources();
        return res.getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResource(Context context, String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "id", context.getPackageName());
    }

    public static Drawable getDrawableByName(Context context, String name) {
        Resources res = context.getResources();
        // An unknown name yields id 0, for which getDrawable throws Resources.NotFoundException.
        return res.getDrawable(getDrawableResource(context, name));
    }

    public static int getDrawableResource(Context context, String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringResource(Context context, String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleResource(Context context, String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "style", context.getPackageName());
    }

    public static void enableCookies(Context context) {
        // createInstance has to come first, because CookieSyncManager.getInstance throws
        // IllegalStateException before an instance exists.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static String rsaSign(byte[] content, String privateKey) throws Exception {
        // The key is a Base64 PKCS#8 private key, and the SHA1withRSA signature over content is
        // returned Base64-encoded.
        PKCS8EncodedKeySpec priPkcs8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
        PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPkcs8);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(priKey);
        signature.update(content);
        return Base64Util.encode(signature.sign());
    }

    public static String sha256Hex(String content) {
        String str;
        StringBuffer hexValue = null;
        try {
            // Returns 64 uppercase hex characters of the digest of the UTF-8 bytes. Any exception,
            // including one from a null content, yields "".
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(content.getBytes("utf-8"));
            hexValue = new StringBuffer();
            for (byte b : md.digest()) {
                hexValue.append(String.format("%02X", b));
            }
        } catch (Exception e) {
            DebugConfig.e("SHA256Utils", e.getMessage());
        }
        if (hexValue != null) {
            str = hexValue.toString();
        } else {
            str = "";
        }
        return str;
    }

    // Encrypts in blocks of at most 117 bytes
    private static byte[] rsaEncrypt(Key publicKey, byte[] content) throws Exception {
        // Each block is encrypted separately and the ciphertexts are concatenated. For example,
        // 250 bytes of input are split into blocks of 117, 117 and 16 bytes, and empty input gives
        // an empty array.
        Cipher cipher = Cipher.getInstance("RSA", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = content.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int i = 0;
        while (true) {
            if (inputLen - offset <= 0) {
                break;
            }
            byte[] cache;
            if (inputLen - offset > 117) {
                cache = cipher.doFinal(content, offset, 117);
            } else {
                cache = cipher.doFinal(content, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * 117;
        }
        byte[] output = out.toByteArray();
        out.close();
        return output;
    }

    public static void setSlimTypeface(TextView textView) {
        try {
            // The font is loaded at most once into the shared slimTypeface and is used only when
            // the file exists. Failures are logged and leave the view's typeface unchanged.
            if (isSlimFontAvailable()) {
                if (slimTypeface == null) {
                    slimTypeface = Typeface.createFromFile("/system/fonts/slim.ttf");
                }
                textView.setTypeface(slimTypeface);
            }
        } catch (Exception e) {
            DebugConfig.e("TextTypefaceUtil", "setSlimSubTextType TextView Exception" + e.toString());
        }
    }

    public static void setSlimTypeface(Button button) {
        try {
            // Same as the TextView version, sharing the one cached typeface.
            if (isSlimFontAvailable()) {
                if (slimTypeface == null) {
                    slimTypeface = Typeface.createFromFile("/system/fonts/slim.ttf");
                }
                button.setTypeface(slimTypeface);
            }
        } catch (Exception e) {
            DebugConfig.e("TextTypefaceUtil", "setSlimSubTextType Button Exception" + e.toString());
        }
    }

    private static boolean isSlimFontAvailable() {
        File file = new File("/system/fonts/slim.ttf");
        return file.exists();
    }

    public static boolean writeFile(String pathStr, String fileName, String content) {
        boolean result = false;
        File path = new File(pathStr);
        // mkdir creates only the last directory, so a missing parent makes the method return
        // false.
        if (!path.exists() && !path.mkdir()) {
            DebugConfig.e("FileUtil", "Fail to create path:" + pathStr);
            return result;
        }
        File file = new File(pathStr, fileName);
        OutputStream outStream = null;
        BufferedWriter writer = null;
        try {
            // An existing file is replaced, and the content is written as UTF-8.
            outStream = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(outStream, "utf-8"));
            writer.write(content);
            result = true;
        } catch (IOException e) {
            DebugConfig.e("FileUtil", "Fail to writeFile to " + pathStr + " " + fileName);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                DebugConfig.e("FileUtil", "Fail to close " + pathStr + " " + fileName);
            }
        }
        return result;
    }

    private static boolean matchesPattern(String pattern, String toBeTested) {
        boolean match = false;
        if (!(pattern == null || toBeTested == null)) {
            try {
                // Both strings are trimmed, and find() accepts a match anywhere in the tested
                // text. A null argument or an invalid pattern gives false.
                if (Pattern.compile(pattern.trim()).matcher(toBeTested.trim()).find()) {
                    match = true;
                }
            } catch (Exception e) {
                DebugConfig.e("UrlUtils", e.toString());
            }
        }
        return match;
    }

    public static boolean matchesAnyPattern(String toBeTested) {
        boolean match = false;
        List<String> patterns = ConstantsHolder.whitelistUrls;
        // An empty or null list matches nothing; otherwise the first matching pattern ends the
        // search with true.
        if (patterns == null || patterns.size() == 0) {
            return false;
        }
        for (int i = 0; i < patterns.size(); i++) {
            if (matchesPattern(patterns.get(i), toBeTested)) {
                return true;
            }
        }
        return match;
    }
}
