/*
 * Tracks a web view page load with two java.util.Timer fields. onPageStart cancels earlier timers,
 * may show the loading dialog and schedules a timeout task; onPageFinished replaces the timers
 * with a short progress-check task. dismissOnTimeout stops both timers, reports error 102 through
 * the request's result handler unless DialogWebAuth.finished is already set, and dismisses the
 * dialog.
 */
package com.huawei.hwid.openapi.auth;

import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import com.huawei.hwid.openapi.config.AuthRequest;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.LoadingDialog;

import java.util.Timer;

class WebViewMonitor
{
  Timer timeoutTimer = null;
  Timer progressTimer = null;
  WebView webView = null;
  ResReqHandler resultHandler = null;
  LoadingDialog loadingDialog = null;
  Handler uiHandler = null;
  AuthRequest request = null;
  
  public WebViewMonitor(AuthRequest request, LoadingDialog loadingDialog, Handler uiHandler)
  {
    this.resultHandler = request.reqHandler;
    this.loadingDialog = loadingDialog;
    this.uiHandler = uiHandler;
    this.request = request;
  }
  
  public void onPageStart(WebView webView, Dialog dialog)
  {
    Logger.debug("HwIDOpenSDKWebViewMonitor", "onPageStart");
    try
    {
      // Drops timers from a previous page so a stale check cannot fire during this load.
      cancelTimers();
      if ((this.loadingDialog != null) && (!this.loadingDialog.isShowing()) && (this.request.customLoading == null)) {
        this.loadingDialog.show();
      }
      this.timeoutTimer = new Timer();
      this.webView = webView;
      // starts checking for a page load timeout after 30 seconds
      TimeoutCheckTask timeoutTask = new TimeoutCheckTask(this, dialog);
      // A 1 ms period makes the task run again every millisecond after its first run until
      // cancelTimers cancels the timer.
      this.timeoutTimer.schedule(timeoutTask, 30000L, 1L);
    }
    catch (Exception ex)
    {
      Logger.error("HwIDOpenSDKWebViewMonitor", ex.toString(), ex);
      cancelTimers();
    }
  }
  
  public void onPageFinished(WebView webView)
  {
    Logger.debug("HwIDOpenSDKWebViewMonitor", "onPageFinished");
    cancelTimers();
    this.progressTimer = new Timer();
    PageProgressTask progressTask = new PageProgressTask(this, webView);
    // First run after 100 ms, then every 1 ms until the timer is cancelled.
    this.progressTimer.schedule(progressTask, 100L, 1L);
  }
  
  public void cancelTimers()
  {
    Logger.debug("HwIDOpenSDKWebViewMonitor", "canncel");
    if (this.timeoutTimer != null)
    {
      this.timeoutTimer.cancel();
      this.timeoutTimer.purge();
      this.timeoutTimer = null;
    }
    if (this.progressTimer != null)
    {
      this.progressTimer.cancel();
      this.progressTimer.purge();
      this.progressTimer = null;
    }
  }
  
  void dismissOnTimeout(Dialog dialog)
  {
    try
    {
      cancelTimers();
      // report the timeout only if the auth flow has not finished yet
      if (!DialogWebAuth.finished) {
        // Set before finish so a repeated timeout run here does not report a second result.
        DialogWebAuth.finished = true;
        this.resultHandler.finish(OutReturn.creatReturn(102, "vist web time out!!"));
      }
      // Dismisses even when a result was already reported; any failure is logged and swallowed
      // below.
      dialog.dismiss();
      return;
    }
    catch (Throwable ex)
    {
      Logger.error("HwIDOpenSDKWebViewMonitor", ex.toString(), ex);
    }
  }
}
