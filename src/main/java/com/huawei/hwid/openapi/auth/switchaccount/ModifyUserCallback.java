/*
 * Handles the server reply to a game-account rename. On success each entry in the switcher's
 * shared list whose id equals the request's subUserId takes the request's new name, and message 0
 * goes to resultHandler; on failure message 1 carries the matching text.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

/**
 * Reply to GameAcctModifyUserInfo: the switcher's list takes the new name, or the reason is shown
 * (3001 = the name is taken).
 */
class ModifyUserCallback extends ResReqHandler {

    final CreateModifyDialog owner;

    ModifyUserCallback(CreateModifyDialog owner, String ownerUserId) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle bundle) {
        if (OutReturn.isRequestSuccess(bundle)) {
            for (Object item : owner.dialogSwitcher.getSubAccounts()) {
                SubAccountInfo account = (SubAccountInfo) item;
                // equals is called on the request's id, so entries whose id is null just fail to
                // match.
                if (owner.request.subUserId.equals(account.getUserId())) {
                    account.setUserName(owner.request.userName);
                }
            }
            owner.resultHandler.sendEmptyMessage(0);
        } else {
            // Only 3001 has its own text; every other failure code shows the generic update-failed
            // message.
            String reason = OutReturn.getRetCode(bundle) == 3001 ? "xh_same_user" : "xh_update_game_acct_fail";
            owner.resultHandler.sendMessage(owner.resultHandler.obtainMessage(1, ResUtils.getString(owner.activity, reason)));
        }
    }
}
