/*
 * Handles the reply to entering a chosen sub-account. On a successful reply it passes the access
 * token and the "expires_in" value to the owner's loadGameAcctUserInfo, which carries the login
 * on. reportGoIntoResult is called whether or not the reply succeeded. A failed reply, or any
 * exception while reading it, dismisses the progress dialog, sends result 1002 with the raw reply
 * nested under "response", and marks the dialog finished.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

class AccountEnterHandler extends ResReqHandler
{
	final SwitchAndEditDialog owner;
	final SubAccountInfo account;
	
	AccountEnterHandler(SwitchAndEditDialog dialog, SubAccountInfo selectedUser)
	{
		owner = dialog;
		account = selectedUser;
	}

  @Override
  public void onComplete(Bundle response){
	  Logger.log("HwIDOpenSDKSwitchAndEditActivity", "goIntoThisAccount onComplete");
	  boolean failed = false;
	  if (!OutReturn.isRequestSuccess(response)) {
		  failed = true;
	  }
	  if (!failed)
	        try {
	          String accessToken = OutReturn.getAccessToken(response);
	          String expiresIn = response.getString("expires_in");
	          owner.loadGameAcctUserInfo(accessToken, expiresIn);
	        } catch (Exception e) {
	          Logger.log("HwIDOpenSDKSwitchAndEditActivity", e.getMessage(), e);
	          failed = true;
	        }
	      // Runs before the failure branch, so the result is reported even when the request failed
	      // or reading the reply threw.
	      owner.reportGoIntoResult(account, response);
	      if (failed) {
	        if (owner.loadingDialog != null) {
	          owner.loadingDialog.dismissProgress();
	        }
	        Bundle res = new Bundle();
	        res.putBundle("response", response);
	        ResultCallback.sendResult(owner.activity, 1002, res);
	        owner.finished = true;
	      }
	
  }
	
	
}
