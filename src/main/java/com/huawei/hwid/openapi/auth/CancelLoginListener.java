/*
 * On click, dismisses the holder's dialog and reports a login status map whose "loginStatus" entry
 * is "0" through the same holder.
 */
package com.huawei.hwid.openapi.auth;

import android.view.View;

import java.util.HashMap;

class CancelLoginListener
  implements View.OnClickListener
{
  final DialogSwitcher holder;
  
  CancelLoginListener(DialogSwitcher switcher)
  {
    this.holder = switcher;
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.dialog.dismiss();
    HashMap map = new HashMap();
    map.put("loginStatus", "0");
    this.holder.reportLoginStatus(map);
  }
}
