/*
 * Compresses a whole byte array to GZIP in memory.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses request bodies for HTTPUtil.doPostGZipPool.
 */
public final class GZIPUtil {
    public static byte[] gzipData(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close must come before toByteArray: it flushes the compressor and writes the GZIP
        // trailer, and without it the returned bytes would be incomplete.
        gzip.close();
        return out.toByteArray();
    }
}
