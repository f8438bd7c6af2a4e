package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.config.SubAccount;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;
import com.huawei.hwid.openapi.quicklogin.util.log.LogUtil;

/**
 * Handles the reply to entering a chosen sub-account. On success it chains the user-info request,
 * whose handler sends the final result, so nothing is sent here.
 */
class AccountEnterHandler extends ResReqHandler
{
	final SwitchAndEditDialog owner;
	final SubAccount account;
	
	AccountEnterHandler(SwitchAndEditDialog switchAndEditActivity, SubAccount selectedUser)
	{
		owner = switchAndEditActivity;
		account = selectedUser;
	}

  @Override
  public void onComplete(Bundle response){
	  LogUtil.log("HwIDOpenSDKSwitchAndEditActivity", "goIntoThisAccount onComplete");
	  boolean failed = false;
	  if (!OutReturn.isRequestSuccess(response)) {
		  failed = true;
	  }
	  if (!failed)
	        try {
	          String accessToken = OutReturn.getAccessToken(response);
	          String expiresIn = response.getString("expires_in");
	          // The progress dialog stays up because UserInfoHandler dismisses it when the chained
	          // request finishes.
	          owner.getGameAcctUserInfo(accessToken, expiresIn);
	        } catch (Exception e) {
	          LogUtil.log("HwIDOpenSDKSwitchAndEditActivity", e.getMessage(), e);
	          failed = true;
	        }
	      // Called whether or not the request succeeded.
	      owner.handleEnterAccountResult(account, response);
	      if (failed) {
	        if (owner.progressDialog != null) {
	          owner.progressDialog.dismissProgress();
	        }
	        Bundle res = new Bundle();
	        res.putBundle("response", response);
	        ResultCallback.sendResult(owner.context, 1002, res);
	        owner.finished = true;
	      }
	
  }
	
	
}
