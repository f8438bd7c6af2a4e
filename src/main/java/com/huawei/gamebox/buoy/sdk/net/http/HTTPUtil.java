/*
 * Sends gzip-compressed POST bodies through a pooled HttpClient and returns the response body as
 * bytes, unzipping it when the server marks it as gzip. doPostGZipPool gets the client for the
 * app's package name, sets headers and timeouts, gzips the string, runs the request and hands the
 * response to parseHttpResponse. Any failure along the way yields null rather than an exception.
 * The request in flight is kept in a field so that abort() can cancel it from elsewhere.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.net.http.pool.DataHttpConnectionManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP helper
 */
public final class HTTPUtil {
    /**
     * Tag for LOG
     */
    private static final String TAG = HTTPUtil.class.getSimpleName();
    /**
     * HTTP connection timeout
     */
    private int connTimeout = 18000;
    private HttpRequestBase request;
    /**
     * HTTP socket read timeout
     */
    private int soTimeout = 10000;

    /**
     * Constructor
     */
    public HTTPUtil () {
        // These are the same values as the field initializers: 18000 ms to connect and 10000 ms to
        // wait for socket data.
        this.connTimeout = 18000;
        this.soTimeout = 10000;
    }

    /**
     * Constructor
     */
    public HTTPUtil (int connTimeout, int soTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
    }

    /**
     * Add HTTP headers
     */
    protected static void addHeaders(HttpRequest request) {
        // POST bodies from doPostGZipPool are gzipped, so a POST declares the gzip type and
        // encoding, while a GET only gets the text/json type. User-Agent goes on every request.
        if(request instanceof HttpGet){
            request.addHeader("Content-Type", "text/json");
        }else if (request instanceof HttpPost){
            request.addHeader("Content-Type", "application/x-gzip");
            request.addHeader("Content-Encoding", "gzip");
        }
        request.addHeader("User-Agent", "Android/1.0");
    }

    /**
     * Parse response
     */
    private static byte[] parseHttpResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        byte[] bArray = null;

        if (entity != null) {
            BufferedInputStream is = null;
            ResourceUtil baos = new ResourceUtil();

            try {
                Header header = entity.getContentEncoding();
                String encoding = null;

                if (header != null) {
                    encoding = header.getValue();
                }

                // Both "gzip" and "z" are read through GZIPInputStream; any other encoding, or
                // none, is read raw.
                if("gzip".equals(encoding) || "z".equals(encoding)) {
                    is = new BufferedInputStream(new GZIPInputStream(entity.getContent()));
                } else {
                    is = new BufferedInputStream(entity.getContent());
                }

                int len;
                // Copies the body in 1024-byte chunks until read returns -1, appending only the
                // len bytes actually read.
                byte[] temp = new byte[1024];
                while (true) {
                    len = is.read(temp);
                    if (len == -1) {
                        break;
                    }
                    baos.appendBytes(temp, len);
                }
            } catch(Exception e) {
                DebugConfig.e(TAG, "parseHttpResponse error!");
                // A body cut off midway is no reply.
                return null;
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch(IOException e) {
                    }
                }

                // entity is non-null here. Consuming it after close finishes off the body so the
                // connection can return to the pool; errors from both steps are ignored.
                if (entity != null) {
                    try {
                        entity.consumeContent();
                    } catch(IOException e) {
                    }
                }
            }

            // A response with no entity skips all of this and returns null.
            bArray = baos.toByteArray();
        }

        return bArray;
    }

    /**
     * Abort the current HTTP request
     */
    public final void abort() {
        if (request != null) {
            // Acts only on the request last stored by doPostGZipPool; exceptions from abort are
            // swallowed.
            try {if (!request.isAborted()) {request.abort();}} catch (Exception e) {}
        }
    }

    /**
     * Send POST request by connection pool
     */
    public final byte[] doPostGZipPool(String uriStr, String value, String charset, Context applicationContext) throws ClientProtocolException, IOException {

        byte[] resData = null;
        HttpPost postMethod = null;
        try{
            // The timeouts, user agent and retry handler set below are written into this shared
            // client's own params, not just into this request.
            DefaultHttpClient client = (DefaultHttpClient) DataHttpConnectionManager.getInstance(applicationContext).getHttpClient(applicationContext.getPackageName());
            postMethod = new HttpPost(uriStr);
            addHeaders(postMethod);
            request = postMethod;
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, this.connTimeout);
            HttpConnectionParams.setSoTimeout(params, this.soTimeout);
            HttpProtocolParams.setUserAgent(params, "Android/1.0");
            // Retries up to REQUEST_RETRY_TIMES, including requests whose body was already sent.
            client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(DataHttpConnectionManager.REQUEST_RETRY_TIMES, true));
            // For example, "abc" in UTF-8 becomes three bytes, which are then gzipped. An unknown
            // charset throws UnsupportedEncodingException, which is caught below, and null is
            // returned.
            byte[] gzipData = GZIPUtil.gzipData(value.getBytes(charset));
            ByteArrayEntity entity = new ByteArrayEntity(gzipData);
            postMethod.setEntity(entity);
            resData = parseHttpResponse(client.execute(postMethod));
        }catch(Exception ex){
            DebugConfig.e(TAG, "doPost exception", ex);
        }finally{
            if(postMethod != null)
            {
                // Runs on every path, after parseHttpResponse has already read and consumed the
                // body; a request that was already aborted is left alone.
                try {if(!postMethod.isAborted()){postMethod.abort();}} catch (Exception e) {}
            }
        }
        return resData;
    }
}
