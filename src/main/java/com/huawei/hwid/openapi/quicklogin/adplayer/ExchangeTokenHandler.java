/*
 * Completes the exchange started by QuickLoginAdapter.exchangeAccessToken: it reports the outcome,
 * turns the raw response into a reduced bundle for the caller's handler, then messages the
 * adapter's uiHandler.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

class ExchangeTokenHandler extends ResReqHandler {

    final QuickLoginAdapter adapter;
    final Activity activity;

    ExchangeTokenHandler(QuickLoginAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Logger.debug("HwIDOpenSDKBaseAdapter", "exchangeAT onComplete");
        adapter.reportLoginResult(activity, bundle);
        // The new bundle holds only the access token and a success code, or only a fail code
        // copied from the response, so no other response fields reach adapter.handler.
        Bundle result = new Bundle();
        if (OutReturn.isRequestSuccess(bundle)) {
            result.putString("access_token", OutReturn.getAccessToken(bundle));
            OutReturn.addSuccessCode(result);
        } else {
            OutReturn.addFailCode(result, OutReturn.getRetCode(bundle));
        }
        adapter.handler.finish(result);
        // uiHandler is null when the adapter was built on a thread without a Looper; then no
        // message is sent.
        if (adapter.uiHandler != null) {
            adapter.uiHandler.sendEmptyMessage(2);
        }
    }

}
