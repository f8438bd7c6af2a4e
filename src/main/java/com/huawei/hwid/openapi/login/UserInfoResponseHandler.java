package com.huawei.hwid.openapi.login;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

/**
 * Reply to UserInfoTask's request: new user info is stored; a failed check goes to the task.
 */
class UserInfoResponseHandler extends ResReqHandler {

    final UserInfoTask task;

    UserInfoResponseHandler(UserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Any non-zero retcode counts as a failed check, a network error included.
        if (OutReturn.isRequestSuccess(bundle)) {
            task.owner.saveUserInfo(OutReturn.getRetContent(bundle));
        } else {
            task.onCheckFailed();
        }
    }
}
