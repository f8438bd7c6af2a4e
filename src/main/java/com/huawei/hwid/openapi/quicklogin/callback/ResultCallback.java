package com.huawei.hwid.openapi.quicklogin.callback;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.DialogSwitcher;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.DataUtils;

import java.util.HashMap;

/**
 * Results of the sub-account dialogs, handed to the dialog switcher: 1000 = an account was
 * entered (its user info and token are reported as logged in), 1002 = entering failed (a message,
 * the dialog stays), 1010 = the account list failed (the login ends, not logged in).
 */
public class ResultCallback {

    public static void sendResult(Context context, int code, Bundle data) {
        // Fetched once per call. Every code reports through this switcher.
        DialogSwitcher switcher = DialogSwitcher.getCurrent();
        if (code == 1000) {
            // Code 1000 takes the stored user info and adds the token of the current account's
            // slot.
            HashMap map = DataUtils.jsonToMap(AccountPrefs.getString(context, "userInfo", ""));
            map.put("loginStatus", "1");
            map.put("accesstoken", OpenHwID.getAccessToken(context,
                    QuickLoginManager.getInstance().getAppId(), null, null));
            switcher.reportLoginStatus(map);
        } else if (code == 1002) {
            switcher.showMessage(ResUtils.getString(context, "xh_game_acct_fail"));
        } else {
            HashMap map = new HashMap();
            map.put("loginStatus", "0");
            switcher.reportLoginStatus(map);
        }
    }
}
