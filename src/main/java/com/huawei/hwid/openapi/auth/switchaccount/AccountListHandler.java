package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.openapi.config.SubAccount;
import com.huawei.hwid.openapi.quicklogin.QuickLoginSession;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;
import com.huawei.hwid.openapi.quicklogin.util.log.LogUtil;
import com.huawei.hwid.openapi.tools.JsonUtil;
import com.huawei.hwid.openapi.tools.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the account list once msg.obj arrives. msg.obj must be a HashMap whose "list" value is an
 * ArrayList of SubAccount. A wrong type or a missing key ends in the catch block, which sends
 * 1010.
 */
class AccountListHandler extends Handler
  {
    final SwitchAndEditDialog owner;

    AccountListHandler(SwitchAndEditDialog switchAndEditActivity)
    {
      owner = switchAndEditActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      try {
        // The views must be prepared before the visibility calls below touch them.
        owner.prepareViews();
        owner.show();
        HashMap mapList = (HashMap)msg.obj;
        ArrayList list = new ArrayList();
        ArrayList accountList = (ArrayList)mapList.get("list");
      
        list.addAll(accountList);

        owner.accountCount = list.size();

        // If "userInfo" has not been stored yet, the empty default is parsed, so userID likely
        // matches no account.
        String userID = String.valueOf(JsonUtil.toMap(PreferenceStore.getString(owner.context, "userInfo", "")).get("userID"));

        // When several accounts share the id, the last match wins. When none matches,
        // currentUserIndex keeps its earlier value.
        for (int i = 0; i < list.size(); i++) {
          if (((SubAccount)list.get(i)).getUserId().equals(userID)) {
            owner.currentUserIndex = i;
          }
        }

        LogUtil.log("HwIDOpenSDKSwitchAndEditActivity", "default and game:" + list.size());

        // In Android, 0 is View.VISIBLE and 8 is View.GONE. With one account or none, the empty
        // hint shows and the switch hint is hidden.
        if (list.size() > 1) {
          owner.emptyHintView.setVisibility(8);
          if (owner.isSwitch) {
            if (QuickLoginSession.getInstance().isAddAccountEnabled()) {
              owner.addAccountView.setVisibility(0);
              owner.addAccountDivider.setVisibility(0);
            } else {
              // The add-account view is not hidden here, so it keeps whatever visibility it had
              // before.
              owner.addAccountDivider.setVisibility(8);
            }
            owner.switchHintView.setVisibility(0);
            owner.switchDivider.setVisibility(0);
          } else {
            owner.switchHintView.setVisibility(8);
            owner.switchDivider.setVisibility(8);
            owner.addAccountDivider.setVisibility(8);
            owner.switchHintView.setVisibility(8);
            owner.addAccountView.setVisibility(8);
          }
        } else {
          owner.switchHintView.setVisibility(8);
          owner.switchDivider.setVisibility(8);
          owner.emptyHintView.setVisibility(0);
          if (QuickLoginSession.getInstance().isAddAccountEnabled()) owner.addAccountView.setVisibility(0);
          owner.addAccountDivider.setVisibility(8);
        }
        // The adapter is built from the copied list, not from the message's own list.
        owner.accountAdapter = new AccountListAdapter(owner, list);
        owner.accountListView.setAdapter(owner.accountAdapter);
        owner.updateLayout(owner.context);

        if (owner.progressDialog != null)
          owner.progressDialog.dismissProgress();
      }
      catch (Exception e) {
        LogUtil.log("HwIDOpenSDKSwitchAndEditActivity", e.getMessage(), e);
        if (owner.progressDialog != null) {
          owner.progressDialog.dismissProgress();
        }
        ResultCallback.sendResult(owner.context, 1010, null);
      }
     
    }
  }
