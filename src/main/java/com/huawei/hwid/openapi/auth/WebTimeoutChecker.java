/*
 * Checks a timeout task's web view: below 100 percent progress, the monitor's timeout handling
 * dismisses the task's dialog.
 */
package com.huawei.hwid.openapi.auth;

import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

class WebTimeoutChecker
  implements Runnable
{
  final TimeoutCheckTask task;
  
  WebTimeoutChecker(TimeoutCheckTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    if (this.task.monitor.webView.getProgress() < 100)
    {
      Logger.debug("testTimeout", "timeout...........");
      this.task.monitor.dismissOnTimeout(this.task.dialog);
    }
  }
}
