/*
 * Fills the owner dialog's account list on the UI thread. It binds the views and shows the dialog,
 * then copies the accounts from the message. It records the count and the position of the account
 * whose user id matches the stored "userInfo". It sets the hint, divider and footer visibility
 * from the list size, switch mode and the add-account setting, then installs an adapter and
 * resizes the list. The dialog is already shown before msg.obj is read, so a failure after that
 * point sends 1010 while the dialog is on screen.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.callback.ResultCallback;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.tools.DataUtils;
import com.huawei.hwid.openapi.tools.AccountPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the account list once msg.obj arrives. msg.obj must be a HashMap whose "list" value is an
 * ArrayList of SubAccountInfo. A wrong type or a missing key ends in the catch block, which sends
 * 1010.
 */
class AccountListHandler extends Handler
  {
    final SwitchAndEditDialog owner;

    AccountListHandler(SwitchAndEditDialog dialog)
    {
      owner = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      try {
        owner.bindViews();
        owner.show();
        HashMap mapList = (HashMap)msg.obj;
        // The adapter gets this copy, not the list from the message. A null "list" value makes
        // addAll throw, which ends in the catch block.
        ArrayList list = new ArrayList();
        ArrayList accountList = (ArrayList)mapList.get("list");
      
        list.addAll(accountList);

        owner.accountCount = list.size();

        // String.valueOf turns a missing "userID" into the text "null", which matches no account
        // unless an account id is that same text.
        String userID = String.valueOf(DataUtils.jsonToMap(AccountPrefs.getString(owner.activity, "userInfo", "")).get("userID"));

        // The loop does not stop at a match, so with duplicate ids the last one wins. With no
        // match, currentUserIndex keeps its earlier value.
        for (int i = 0; i < list.size(); i++) {
          // An account with a null user id throws here and sends 1010.
          if (((SubAccountInfo)list.get(i)).getUserId().equals(userID)) {
            owner.currentUserIndex = i;
          }
        }

        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "default and game:" + list.size());

        // With one account or none, the empty hint shows and the switch hint is hidden.
        if (list.size() > 1) {
          owner.emptyHintView.setVisibility(View.GONE);
          if (owner.isSwitch) {
            // When adding accounts is disabled, the footer's visibility is left as it was, not
            // hidden.
            if (QuickLoginManager.getInstance().isAddAccountEnabled()) {
              owner.footer.setVisibility(View.VISIBLE);
              owner.divider.setVisibility(View.VISIBLE);
            } else {
              owner.divider.setVisibility(View.GONE);
            }
            owner.switchHintView.setVisibility(View.VISIBLE);
            owner.switchDivider.setVisibility(View.VISIBLE);
          } else {
            owner.switchHintView.setVisibility(View.GONE);
            owner.switchDivider.setVisibility(View.GONE);
            owner.divider.setVisibility(View.GONE);
            owner.switchHintView.setVisibility(View.GONE);
            owner.footer.setVisibility(View.GONE);
          }
        } else {
          owner.switchHintView.setVisibility(View.GONE);
          owner.switchDivider.setVisibility(View.GONE);
          owner.emptyHintView.setVisibility(View.VISIBLE);
          // The footer is only ever made visible here, never hidden, so its earlier state stays
          // when adding is disabled.
          if (QuickLoginManager.getInstance().isAddAccountEnabled()) owner.footer.setVisibility(View.VISIBLE);
          owner.divider.setVisibility(View.GONE);
        }
        owner.accountAdapter = new AccountListAdapter(owner, list);
        owner.subAccountList.setAdapter(owner.accountAdapter);
        // Runs after setAdapter, so the resize sees the new adapter.
        owner.updateListHeight(owner.activity);

        if (owner.loadingDialog != null)
          owner.loadingDialog.dismissProgress();
      }
      catch (Exception e) {
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", e.getMessage(), e);
        if (owner.loadingDialog != null) {
          owner.loadingDialog.dismissProgress();
        }
        ResultCallback.sendResult(owner.activity, 1010, null);
      }
     
    }
  }
