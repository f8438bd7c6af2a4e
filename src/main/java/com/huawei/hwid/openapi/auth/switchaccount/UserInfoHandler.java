/*
 * Handles the reply to the user-info request made after an account is entered. On success it
 * notifies the owner, saves the returned content as "userInfo", stores the access token and expiry
 * under the app id, and saves the user name under the app id followed by "userName". It then
 * reports the outcome through reportLoadResult and sends 1000 on success. On failure it sends 1002
 * with the raw reply and marks the dialog finished. The loading dialog is dismissed in both cases.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.tools.DataUtils;
import com.huawei.hwid.openapi.tools.AccountPrefs;

class UserInfoHandler extends ResReqHandler
  {
    final SwitchAndEditDialog owner;
    final String accessToken;
    final String expiresIn;

    UserInfoHandler(SwitchAndEditDialog dialog, String accessToken, String expiresIn)
    {
      owner = dialog;
      this.accessToken = accessToken;
      this.expiresIn = expiresIn;
    }

    @Override
    public void onComplete(Bundle response) {
      Logger.log("HwIDOpenSDKSwitchAndEditActivity", "getGameAcctUserInfo onComplete");
      boolean failed = false;
      if (!OutReturn.isRequestSuccess(response))
        failed = true;
      String userName = "";
      if (failed) {
        userName = "";
      } else {
        // Called before the saves below, so it runs even when one of them later throws and the
        // outcome becomes 1002.
        owner.onUserInfoReceived();
        try {
          String userInfo = OutReturn.getRetContent(response);
          AccountPrefs.putString(owner.activity, "userInfo", userInfo);

          OpenHwID.storeAccessToken(owner.activity, QuickLoginManager.getInstance().getAppId(), null, accessToken, null);
          TokenStore.saveValue(owner.activity, QuickLoginManager.getInstance().getAppId(), "expire", expiresIn);

          // A missing "userName" key becomes the text "null", and that text is stored.
          userName = String.valueOf(DataUtils.jsonToMap(userInfo).get("userName"));
          AccountPrefs.putString(owner.activity, QuickLoginManager.getInstance().getAppId() + "userName", userName);
        } catch (Exception e) {
          Logger.log("HwIDOpenSDKSwitchAndEditActivity", e.toString(), e);
          failed = true;
        }
      }
      // userName is empty after a failed request. If the exception came after the name was
      // extracted, it still holds that name.
      owner.reportLoadResult(response, userName);
      if (failed) {
        Bundle res = new Bundle();
        res.putBundle("response", response);
        ResultCallback.sendResult(owner.activity, 1002, res);
        owner.finished = true;
      } else {
        ResultCallback.sendResult(owner.activity, 1000, null);
      }
      if (owner.loadingDialog != null)
        owner.loadingDialog.dismiss();
    }
  }
