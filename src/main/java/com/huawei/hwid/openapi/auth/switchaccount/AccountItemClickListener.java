/*
 * Reacts to taps on the owner dialog's account list. A tap is acted on only when takeShowPending
 * returns true. In switch mode the tapped account is entered. Otherwise the first row only shows a
 * message and resets showPending so the next tap is handled, and any other row closes this dialog
 * and opens a CreateModifyDialog to edit that account.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

class AccountItemClickListener implements AdapterView.OnItemClickListener
 {
   final SwitchAndEditDialog owner;
   
   AccountItemClickListener(SwitchAndEditDialog dialog) {
	   owner= dialog;
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
   {
     Logger.log("HwIDOpenSDKSwitchAndEditActivity", "onItemClick:" + pos);
     if (!owner.takeShowPending()) {
       return;
     }

     SubAccountInfo selectedUser = (SubAccountInfo) parent.getItemAtPosition(pos);
     if (selectedUser == null) {
       return;
     }
     if (owner.isSwitch)
       owner.goIntoAccount(selectedUser, pos == 0);
     else if (pos == 0) {
      owner.dialogSwitcher.showMessage(ResUtils.getString(owner.activity, "xh_is_default_user"));
      owner.finished = true;
      // The list stays on screen, so it takes the next tap.
      owner.showPending = true;
     } else {
      owner.dismiss();
      Bundle bundle = new Bundle();
      bundle.putSerializable("subacct", selectedUser);
      bundle.putBoolean("isCreate", false);
      // This branch runs only when isSwitch is false, so false is always stored here.
      bundle.putBoolean("isSwitch", owner.isSwitch);
      // The new dialog is registered with the switcher before show is called, so getCurrentDialog
      // on the next line returns it.
      owner.dialogSwitcher.setCurrentDialog(new CreateModifyDialog(owner.activity, owner.dialogSwitcher, bundle));
      owner.dialogSwitcher.getCurrentDialog().show();
     }
   }
 }
