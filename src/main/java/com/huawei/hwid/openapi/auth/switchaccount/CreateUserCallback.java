/*
 * Handles the server reply to a game-account create request and passes the outcome to the dialog's
 * resultHandler. The result is reported to the dialog first in every case; on success the new
 * account, with the userID from the reply and the typed name, is added to the DialogSwitcher's
 * shared list, and on failure a message is picked from the retcode.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.tools.DataUtils;

/**
 * Reply to GameAcctCreateUser: the new account joins the switcher's list, or the reason is shown
 * (3001 = the name is taken, 3002 = no more accounts allowed).
 */
class CreateUserCallback extends ResReqHandler {

    final CreateModifyDialog owner;

    final String userName;

    CreateUserCallback(CreateModifyDialog owner, String userName, String ownerUserId) {
        this.owner = owner;
        this.userName = userName;
    }

    @Override
    public void onComplete(Bundle bundle) {
        owner.reportCreateResult(userName, bundle);
        if (OutReturn.isRequestSuccess(bundle)) {
            SubAccountInfo account = new SubAccountInfo();
            // userID comes from the JSON in the reply's content; String.valueOf turns a missing
            // value into the text "null" rather than throwing.
            account.setUserId(String.valueOf(DataUtils.jsonToMap(OutReturn.getRetContent(bundle)).get("userID")));
            account.setUserName(userName);
            owner.dialogSwitcher.getSubAccounts().add(account);
            owner.resultHandler.sendEmptyMessage(0);
        } else {
            // Any retcode other than 3001 and 3002 gets the generic add-failed text.
            String reason = OutReturn.getRetCode(bundle) == 3001 ? "xh_same_user"
                    : OutReturn.getRetCode(bundle) == 3002 ? "xh_over_ten_user" : "xh_add_game_acct_fail";
            owner.resultHandler.sendMessage(owner.resultHandler.obtainMessage(1, ResUtils.getString(owner.activity, reason)));
        }
    }
}
