/*
 * Builds the list for the switch dialog from the getAllSubAcct reply. The owner's selected account
 * goes in first and each element of the reply's subAccounts array follows. On success the list is
 * stored in the DialogSwitcher, whose create and rename callbacks then change these same objects,
 * and it reaches listHandler as message 0. A failed retcode, bad JSON or a missing field all take
 * the catch path instead.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply to getAllSubAcct: the owner account first, then its game accounts, kept by the switcher
 * and handed to the list as message 0 {"list": ArrayList}. A failed reply ends with 1010.
 */
class SubAccountsCallback extends ResReqHandler {

    final SwitchAndEditDialog owner;

    SubAccountsCallback(SwitchAndEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle bundle) {
        ArrayList list = new ArrayList();
        // The selected account is always entry 0, which the adapter shows with number 1.
        list.add(owner.selectedAccount);
        try {
            if (!OutReturn.isRequestSuccess(bundle)) {
                // Throwing here sends a failed reply through the same catch as malformed JSON, so
                // both end the same way.
                throw new IllegalStateException("getAllSubAcct failed: " + OutReturn.getRetCode(bundle));
            }
            JSONArray array = new JSONObject(OutReturn.getRetContent(bundle)).getJSONArray("subAccounts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SubAccountInfo account = new SubAccountInfo();
                account.setUserId(item.getString("userID"));
                account.setUserName(item.getString("userName"));
                // loginTime is optional and stays null when absent, while getString throws for a
                // missing userID or userName.
                account.setLoginTime(item.optString("loginTime", null));
                list.add(account);
            }
        } catch (Exception e) {
            // On failure the switcher's list stays as it was and listHandler gets nothing; the
            // progress closes and 1010 is reported to the activity.
            owner.loadingDialog.dismissProgress();
            ResultCallback.sendResult(owner.activity, 1010, null);
            return;
        }
        owner.dialogSwitcher.setSubAccounts(list);
        HashMap map = new HashMap();
        map.put("list", list);
        owner.listHandler.sendMessage(owner.listHandler.obtainMessage(0, map));
    }
}
