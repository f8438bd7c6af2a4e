/*
 * Converts bytes to standard Base64 text and back with the '+' and '/' alphabet, using '=' padding
 * when encoding. encode writes four chars for every started group of three input bytes. decode
 * skips any char outside the alphabet, including '=', whitespace and chars above 255. It sizes its
 * output from the number of chars it keeps.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

/**
 * Base64工具类
 * 
 */
public final class Base64Util {

    /**
     * Index 64 is the padding char '=', which encode uses when a group lacks its second or third
     * byte.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
    /**
     * Maps each char code 0 to 255 to its 6-bit value, or to -1 for chars outside the alphabet.
     * '=' stays -1, so decode skips padding.
     */
    private static byte[] decodeTable = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (26 + i - 'a');
        }

        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (52 + i - '0');
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    /**
     * Base64编码
     * 
     * @param base64Buffer
     *            base64Buffer
     * @return String
     */
    public static String encode(byte[] base64Buffer) {

        int num = base64Buffer.length;
        // Four chars are allotted per started 3-byte group: 4 bytes give (4 + 2) / 3 = 2 groups,
        // so 8 chars.
        char[] code = new char[(num + 2) / 3 << 2];

        int j = 0;
        for (int i = 0; i < num;) {
            boolean haveNextByte = false;
            // Bytes are masked with 255 so that negative values do not spread sign bits into the
            // 24-bit group.
            int triple = (base64Buffer[i++] & 255) << 8;

            if (i < num) {
                triple |= base64Buffer[i] & 255;
                haveNextByte = true;
            }

            triple <<= 8;

            boolean haveNextByte2 = false;
            if (i + 1 < num) {
                triple |= base64Buffer[i + 1] & 255;
                haveNextByte2 = true;
            }
            // With one byte left, both flags are false and the last two chars become '='; with two
            // bytes left, only the last one does. For the single byte 0x4D the group is 0x4D0000,
            // which splits into 19 and 16, giving "TQ==".
            code[j + 3] = alphabet[haveNextByte2 ? triple & 63 : 64];

            triple >>= 6;

            code[j + 2] = alphabet[haveNextByte ? triple & 63 : 64];

            triple >>= 6;

            code[j + 1] = alphabet[triple & 63];

            triple >>= 6;

            code[j] = alphabet[triple & 63];

            j += 4;

            // i was already advanced once when the first byte was read, so adding 2 moves to the
            // next group of three.
            i += 2;
        }
        return new String(code);
    }

    /**
     * decode Base64 data. Whitespace is ignored, and padding is optional,
     */
    public static byte[] decode(String base64) {

        int numBase64Bytes = base64.length();

        int numRealBase64Bytes = numBase64Bytes;

        for (int i = 0; i < base64.length(); i++) {
            int number;
            if (base64.charAt(i) <= 255) {
                number = decodeTable[base64.charAt(i)];
            } else {
                number = -1;
            }

            if (number < 0) {
                numRealBase64Bytes--;
            }
        }

        // Every 4 kept chars give 3 bytes, a remainder of 3 adds 2 bytes, and a remainder of 2
        // adds 1. "TQ==" has 2 kept chars, so it gives 1 byte.
        int originLen = (numRealBase64Bytes / 4) * 3;

        if ((numRealBase64Bytes % 4) == 3) {
            originLen += 2;
        }
        if ((numRealBase64Bytes % 4) == 2) {
            originLen++;
        }

        byte[] decodedBytes = new byte[originLen]; // output

        int accum = 0; // bit accumulator
        int bitCount = 0; // bits in accum not yet written
        int byteCount = 0; // next byte to write in buffer
        for (int i = 0; i < base64.length(); i++) {
            byte number;
            if (base64.charAt(i) <= 255) {
                number = decodeTable[base64.charAt(i)];
            } else {
                number = -1;
            }
            if (number < 0) {
                continue;
            }
            // Each char adds 6 bits. Once 8 or more are pending, the top 8 of them form the next
            // byte, and the remaining bits stay in accum for the following chars.
            bitCount += 6;
            accum <<= 6;
            accum |= number;
            if (bitCount >= 8) {
                bitCount -= 8;
                decodedBytes[byteCount] = (byte) (accum >> bitCount);
                byteCount++;
            }
        }

        if (byteCount != decodedBytes.length) {
            return null;
        }

        return decodedBytes;
    }
}
