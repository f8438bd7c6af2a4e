/*
 * Reacts to the finished game sub-account authentication request by reading the ssoST value from
 * the JSON response. When the request succeeded and that value is non-blank, it trades the value
 * for an access token through OpenHwID.changTmpSTToAT, passing on the caller's handler from
 * params. Every other outcome passes the original bundle straight to that handler.
 */
package com.huawei.hwid.openapi.gamesubacct;

import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuthGameSubAcctRequestHandler extends ResReqHandler {

    final GameSubAcctParams params;

    AuthGameSubAcctRequestHandler(GameSubAcctParams params) {
        this.params = params;
    }

    @Override
    public void onComplete(Bundle result) {
        Logger.debug("HwIDOpenSDK", "AuthGameSubAcctRequestHandle onComplete");
        // Stays null when the bundle is null, res_content is absent or not JSON, or ssoST is
        // missing, which sends control to the failure branch.
        String ssoSt = null;
        if (result != null) {
            String jsonStr = result.getString("res_content");
            try {
                JSONObject json = new JSONObject(jsonStr);
                ssoSt = json.getString("ssoST");
            } catch (JSONException e) {
                Logger.debug("HwIDOpenSDK", e.toString(), e);
            } catch (Exception e) {
                Logger.debug("HwIDOpenSDK", e.toString(), e);
            }
        }
        //认证成功后，用返回的ssoST换取access_token
        if (OutReturn.isRequestSuccess(result) && ssoSt != null && !ssoSt.trim().equals("")) {
            Logger.info("HwIDOpenSDK", "ssoST -> at!");
            OpenHwID.changTmpSTToAT(params.context, "https://www.vendor.example/auth/account", "oob", params.handler, params.clientId, ssoSt, null);

        } else {
            Logger.info("HwIDOpenSDK", "ssoST -> at failed!");
            params.handler.finish(result);
        }
    }

}
