/*
 * Turns plugin messages into actions on its MobileSecurePayHelper. MSG_START_PAY calls topay
 * again, MSG_PAY_RESULT and MSG_NO_ACCESS_TOKEN pass a JSON string to dealResult, and
 * MSG_MISSING_PARAMS shows a toast.
 */
package com.android.huawei.pay.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles messages on the thread whose Looper created it, by the message codes in
 * MobileSecurePayHelper.
 */
final class PluginMessageHandler extends Handler
{
	
	final MobileSecurePayHelper payHelper;
	
	PluginMessageHandler(MobileSecurePayHelper payHelper)
	{
		this.payHelper = payHelper;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		PayLog.i(MobileSecurePayHelper.TAG, "handleMessage  handleMessage");
		String retMsg;
		switch (msg.what)
		{
			// start paying
			case MobileSecurePayHelper.MSG_START_PAY:
			{
				payHelper.topay();
				break;
			}
				// pay result from the service
				case MobileSecurePayHelper.MSG_PAY_RESULT:
				{
					String back_msg;
					Object msg_obj = msg.obj;
					// A null result becomes a fixed JSON with returnCode 2.
					if (msg_obj == null)
					{
						back_msg = "{\"returnCode\":\"2\",\"errMsg\":\" unknow reason.\"}";
					}
					else
					{
						back_msg = (String) msg_obj;
						// A raw result that starts with "10000" is wrapped as its returnCode, e.g.
						// "10000" becomes {"returnCode":"10000","errMsg":...}.
						if (back_msg.startsWith("10000"))
						{
							StringBuffer resultInfo = new StringBuffer();
							resultInfo.append("{\"returnCode\":\"").append(back_msg).append(
								"\",\"errMsg\":\" not install huaweipay plugin.\"}");
							back_msg = resultInfo.toString();
						}
					}
					payHelper.dealResult(back_msg);
					break;
				}
				// required pay parameter missing
				case MobileSecurePayHelper.MSG_MISSING_PARAMS:
				{
					// Uses payHelper.mContext, which startPay set before posting this code;
					// PayTask sets it to null only after a pay call.
					Toast.makeText(payHelper.mContext, "\u652f\u4ed8\u53c2\u6570\u5fc5\u586b\u9879\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
					break;
				}
				// no access token
				case MobileSecurePayHelper.MSG_NO_ACCESS_TOKEN:
				{
					retMsg = (String) msg.obj;
					// A null obj delivers nothing to the caller.
					if (retMsg != null)
					{
						payHelper.dealResult(retMsg);
					}
					break;
				}
				// Unknown codes are ignored.
				default:
					break;
		}
	}
	
}
