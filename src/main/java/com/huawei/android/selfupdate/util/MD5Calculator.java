package com.huawei.android.selfupdate.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex: of a string's UTF-8 bytes (the signature sent to the update
 * server) and of a file's content (checked against the md5 of filelist.xml).
 */
public final class MD5Calculator {

    public static String getMD5Value(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null value throws inside the try, so the method returns null.
            return toHex(md.digest(value.getBytes("UTF-8")));
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "getMD5Value Exception is " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String getFileMD5Value(String filePath) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            // Reads in blocks so a large file does not have to fit in memory. Only the bytes
            // actually read in each block are hashed.
            byte[] buffer = new byte[HwSelfUpdateUtility.BUFFERREADER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            Log.e("HwSelfUpdate", "getFileMD5Value Exception is " + e.getMessage(), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("HwSelfUpdate", e.getMessage());
                }
            }
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // & 0xff stops negative bytes from sign-extending, and %02x pads to two digits. So -1
            // gives "ff" and 10 gives "0a", and an MD5 digest always gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
