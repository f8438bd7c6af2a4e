package com.huawei.gb.huawei.net;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request to the game's server off the main thread. Without parameters it fetches the pay key
 * and buoy secret into GlobalParam (NetTool); with parameters it posts them as a form. The delegate
 * then runs on the main thread with the reply (null for the key fetch or a failed post).
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

	public interface Delegate {
		void execute(String result);
	}

	private Delegate delegate;
	private Map<String, String> params;
	private String url;

	public ReqTask(Delegate delegate, Map<String, String> params, String url) {
		this.delegate = delegate;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... args) {
		// A null map selects the key fetch; NetTool writes its result into GlobalParam, so the
		// delegate gets null.
		if (params == null) {
			NetTool.sendPostRequest(url);
			return null;
		}
		try {
			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			// The order of the fields in the body follows the map's iteration order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 gives null, the same as a thrown exception, so the
			// delegate cannot tell the two apart.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread; a null delegate throws here.
		delegate.execute(result);
	}
}
