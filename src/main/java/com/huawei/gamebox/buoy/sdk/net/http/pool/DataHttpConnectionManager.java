/*
 * Builds one pooled Apache HttpClient connection manager for the whole process and hands out
 * clients that share it. The first getInstance call runs init under the class lock. init reads the
 * static limits and timeouts into shared HttpParams, registers plain http on port 80 and https on
 * port 443, and creates a thread-safe pooling manager; later calls return the same instance. Each
 * getHttpClient call creates a new DefaultHttpClient over that shared pool and params, with its
 * own keep-alive policy and retry handler.
 */
package com.huawei.gamebox.buoy.sdk.net.http.pool;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class DataHttpConnectionManager
{
  /**
   * Passed to the retry handler as the number of retries allowed after a failed request.
   */
  public static final int REQUEST_RETRY_TIMES = 3;
  private static ClientConnectionManager connectionManager;
  private static DataHttpConnectionManager instance;
  private static HttpParams params;
  /**
   * These are the default pool limits, with timeouts in milliseconds. The setters change them, but
   * init copies them into params only once, so a change must come before the first getInstance
   * call to have any effect.
   */
  private static int maxTotalConnections = 10;
  private static int waitTimeout = 6000;
  private static int maxRouteConnections = 5;
  private static int connectTimeout = 3000;
  private static int readTimeout = 6000;
  
  public static DataHttpConnectionManager getInstance(Context context)
  {
    // Locking on the class makes the null check and init one step, so callers racing on first use
    // build only one pool.
    synchronized (DataHttpConnectionManager.class)
    {
      if (instance == null) {
        instance = init(context);
      }
      return instance;
    }
  }
  
  private static DataHttpConnectionManager init(Context context)
  {
    // With the defaults, the pool allows at most 10 connections in total and 5 per route, and
    // waits up to 6000 ms for a free one. A connect may take up to 3000 ms, and a read may wait up
    // to 6000 ms.
    params = new BasicHttpParams();
    ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections);
    ConnManagerParams.setTimeout(params, waitTimeout);
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxRouteConnections));
    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
    HttpConnectionParams.setSoTimeout(params, readTimeout);
    NetworkUtil.refreshNetworkType(context);
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    // The pool is stored statically and shared by every client from getHttpClient, so all of those
    // clients share the same limits and the same open connections.
    connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
    return new DataHttpConnectionManager();
  }
  
  public static void setConnectTimeout(int value)
  {
    connectTimeout = value;
  }
  
  public static void setMaxRouteConnections(int value)
  {
    maxRouteConnections = value;
  }
  
  public static void setMaxTotalConnection(int value)
  {
    maxTotalConnections = value;
  }
  
  public static void setReadTimeout(int value)
  {
    readTimeout = value;
  }
  
  public static void setWaitTimeout(int value)
  {
    waitTimeout = value;
  }
  
  public ClientConnectionManager getClientConnectionManager()
  {
    return connectionManager;
  }
  
  public HttpClient getHttpClient(final String defaultKeepAlive)
  {
    DefaultHttpClient client = new DefaultHttpClient(connectionManager, params);
    // The keep-alive time is read from the response's Keep-Alive header, or from the given value when the header is absent
    client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy()
    {
      public long getKeepAliveDuration(HttpResponse response, HttpContext httpContext)
      {
        HeaderElement[] elements;
        Header header = response.getFirstHeader("Keep-Alive");
        if (header != null) {
          elements = header.getElements();
        } else if (defaultKeepAlive != null) {
          // A default such as "timeout=5, max=100" is parsed into the same elements a real header
          // gives, so the loop below treats both the same way.
          elements = BasicHeaderValueParser.parseElements(defaultKeepAlive, null);
        } else {
          // With neither a header nor a default, -1 is returned; HttpClient treats a non-positive
          // duration as keeping the connection with no time limit.
          return -1L;
        }
        for (HeaderElement element : elements)
        {
          // The name match is case-sensitive. Example: "Keep-Alive: timeout=5, max=100" matches at
          // timeout=5 and returns 5 * 1000 = 5000 ms.
          if ("timeout".equals(element.getName()))
          {
            try
            {
              return Long.parseLong(element.getValue()) * 1000L;
            }
            catch (NumberFormatException e)
            {
              // A non-numeric timeout such as "timeout=abc" falls back to -1 instead of failing
              // the request.
              return -1L;
            }
          }
        }
        // Reached when no element is named exactly "timeout".
        return -1L;
      }
    });
    // Retries up to three times on I/O failure; the true flag allows a retry even when the request
    // was already sent.
    client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(REQUEST_RETRY_TIMES, true));
    return client;
  }
}
