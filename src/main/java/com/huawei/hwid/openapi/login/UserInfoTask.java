/*
 * Fetches the user's info only after the access token has been marked valid. In that case it
 * reports event "106" and sends a user-info request whose response handler wraps this task.
 * onCheckFailed lets that handler react to a failed check, logging out only when the task was
 * built with logoutOnFailure set.
 */
package com.huawei.hwid.openapi.login;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.report.EventReporter;

import java.util.HashMap;

class UserInfoTask implements Runnable {
	String accessToken;

	HashMap extras;

	final LoginManager owner;

	String loginType;

	/**
	 * The three arguments are kept as given; extras starts as null.
	 */
	public UserInfoTask(LoginManager manager,
		String accessToken, String loginType,
		boolean logoutOnFailure) {
		super();
		owner = manager;
		this.accessToken = null;
		this.logoutOnFailure = false;
		this.loginType = null;
		this.extras = null;
		this.accessToken = accessToken;
		this.logoutOnFailure = logoutOnFailure;
		this.loginType = loginType;
	}

	@Override
	public void run() {
		// accessTokenValid is set by LoginResponseHandler when the stored session matches the
		// checked token; otherwise run does nothing.
		if (owner.accessTokenValid) {
			ReportData reportData = new ReportData(owner.context
				.getApplicationContext(), "106");
			EventReporter.getInstance().report(owner.context
					.getApplicationContext(), reportData);

			// Passes this task into the handler so the handler can reach the owner and
			// onCheckFailed.
			OpenHwID.userInfoRequest(owner.context, new UserInfoResponseHandler(
					this), accessToken);
		}
	}

	final void onCheckFailed() {
		Logger.debug("HwIDOpenSDK",
							"come in check*********Fail:"
									+ logoutOnFailure);
		// Logout happens only when the task was built with logoutOnFailure set to true; otherwise a failed
		// check is just logged.
		if (logoutOnFailure) {
			owner.logout();
		}
	}

	boolean logoutOnFailure;
}
