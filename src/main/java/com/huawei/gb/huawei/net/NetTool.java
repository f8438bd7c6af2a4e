/*
 * Fetches a payment RSA private key and a buoy secret from a URL and stores them in the shared
 * static fields of GlobalParam. sendPostRequest adds the app id as a query parameter and reads the
 * whole UTF-8 body only on status 200. It overwrites both fields only when the body splits into at
 * least two parts.
 */
package com.huawei.gb.huawei.net;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gb.huawei.GlobalParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetTool {
	public static void sendPostRequest(final String urlpath) {
		URL url;
		try {
			url = new URL(urlpath+"?AppId="+GlobalParam.APP_ID);
			URLConnection conn = url.openConnection();
			HttpURLConnection uc = (HttpURLConnection) conn;
			// Any other status skips reading the body and leaves both fields as they were, but the
			// connection is still disconnected below.
			if (uc.getResponseCode() == 200) {
				InputStream inputStream = uc.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						inputStream, "utf-8"));
				StringBuilder builder = new StringBuilder();
				for (String line = null; (line = br.readLine()) != null;) {
					builder.append(line + "\n");
				}
				inputStream.close();
				// trimmed, so the newline appended to the last line does not end up in the secret
				String  retValue = builder.toString().trim();
				// response format: "<rsa private key>|<buoy secret>"
				String[] ret  =  retValue.split("\\|");
				// A body without a pipe gives one part, so neither field changes; "k|s|x" stores
				// only "k" and "s".
				if (ret.length > 1) {
					GlobalParam.PAY_RSA_PRIVATE = ret[0];
					GlobalParam.BUO_SECRET = ret[1];
				}
				DebugConfig.d("NetTool", url.toString());
			}
			uc.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
