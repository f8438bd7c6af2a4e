/*
 * Handles the response to a request for a TmpSt value within an auth session. A usable value is
 * written into the shared AuthSession, and the session is posted to session.handler as message
 * 200. Every other outcome sets errorCode 1202 on the session and reports it through
 * AuthResultNotifier: a failed result, an unusable parsed body, or onError.
 */
package com.huawei.hwid.openapi.auth;

import android.os.Bundle;
import android.os.Message;

import com.huawei.hwid.openapi.common.AuthResultNotifier;
import com.huawei.hwid.openapi.quicklogin.request.Request;
import com.huawei.hwid.openapi.quicklogin.request.handler.ResponseParser;
import com.huawei.hwid.openapi.quicklogin.request.handler.listener.RequestCallback;
import com.huawei.hwid.openapi.quicklogin.request.handler.result.ResultUtil;
import com.huawei.hwid.openapi.quicklogin.request.model.TmpStResponse;
import com.huawei.hwid.openapi.quicklogin.util.StringHelper;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.session.AuthSession;

/**
 * 
 * 获取TMPST的结果的处理handle
 * 
 * 
 */
final class TmpStResultHandler implements RequestCallback {
	/**
	 * Shared with the rest of the auth flow: this handler reads its handler and writes its tmpSt
	 * and errorCode fields.
	 */
	final AuthSession session;

	/**
	 * 
	 * 构造器
	 * 
	 * @param session
	 *            会话对象
	 *            
	 */
	TmpStResultHandler(final AuthSession session) {
		this.session = session;
	}

	@Override
	public void onComplete(final Request request, final Bundle values) {
		if (ResultUtil.isSuccess(values)) {
			// The body comes from the "res_content" key; a null parse result falls into the error
			// branch below.
			TmpStResponse tmpSTObj = ResponseParser.parseTmpSt(values
					.getString("res_content"));
			// Success here needs error code -1 and a non-empty value. A null session handler is
			// also treated as failure, because the message would have nowhere to go.
			if (tmpSTObj != null && tmpSTObj.getErrorCode() == -1
					&& !StringHelper.isEmpty(tmpSTObj.getTmpSt()) && session.handler != null) {
				// tmpSt is set before sending, so whoever receives message 200 finds it on the
				// session passed as msg.obj.
				session.tmpSt = tmpSTObj.getTmpSt();
				Message msg = new Message();
				msg.what = 200;
				msg.obj = session;
				session.handler.sendMessage(msg);
			} else {
				Logger.d("HwIDOpenSDK",
						"GetTmpSTResp error! tmpSTObj:" + (tmpSTObj != null ? tmpSTObj.toString()
								: "null"));
				session.errorCode = 1202;
				AuthResultNotifier.notifyResult(session);
			}
		} else {
			Logger.d("HwIDOpenSDK",
					"GetTmpSTResp not success:" + values);
			// This is the same code 1202 used by the other failure paths, so the notifier sees no
			// difference between them.
			session.errorCode = 1202;
			AuthResultNotifier.notifyResult(session);
		}
	}

	@Override
	public void onError(final Request request, final Bundle values) {
		Logger.d("HwIDOpenSDK", "GetTmpST failed: " + values);
		session.errorCode = 1202;
		AuthResultNotifier.notifyResult(session);

	}

}
