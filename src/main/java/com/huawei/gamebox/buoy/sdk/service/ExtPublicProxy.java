package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.WebPageActivity;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;

/**
 * Opens a buoy entry: the game center's public interface for the "my" and earn-points pages, the
 * buoy's own WebPageActivity for a page tab.
 */
public class ExtPublicProxy {

    public enum EXT_PUBLIC_OPEN_TYPE {
        OPEN_TYPE_EARNPOINT, OPEN_TYPE_INFOR, OPEN_TYPE_WEBVIEW, OPEN_TYPE_MY
    }

    private Context context;

    private EXT_PUBLIC_OPEN_TYPE openType;

    private String tabId;

    /**
     * Sends from the SDK's application context.
     */
    public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE openType) {
        // Passes no tabId, so this form suits MY and EARNPOINT; a page tab opened this way gets a
        // null tabId.
        this(BuoyOpenSDK.getIntance().applicationContext, openType, null);
    }

    public ExtPublicProxy(Context context, EXT_PUBLIC_OPEN_TYPE openType, String tabId) {
        this.context = context;
        this.openType = openType;
        this.tabId = tabId;
    }

    /**
     * INFOR and WEBVIEW open the tab's page in WebPageActivity with extra "tabId"; MY and
     * EARNPOINT go to the game center with thirdId and the operStr of BuoyConstant.
     */
    public Intent createIntent() {
        Intent intent;
        if (openType == EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_INFOR
                || openType == EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_WEBVIEW) {
            intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("tabId", tabId);
        } else {
            String operStr;
            if (openType == EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY) {
                operStr = BuoyConstant.OPEN_BUOY_MY_OPERSTR;
            } else {
                // Only the earn-points string gets the user id; before a login getUserId gives "",
                // so the placeholder is removed.
                operStr = BuoyConstant.OPEN_BUOY_EARNPOINT_OPERSTR.replace("$${USER_ID}",
                        AccountHelper.getUserId());
            }
            intent = new Intent(BuoyConstant.OPEN_INTERFACE_NAME);
            // Only an activity in the game center's package can answer this action.
            intent.setPackage(BuoyConstant.PACKAGENAME_GAMEBOX);
            intent.putExtra("thirdId", "4026620");
            intent.putExtra("openStr", operStr);
        }
        // The context may be the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void send() {
        // startActivity throws ActivityNotFoundException when nothing resolves the intent, for
        // example when the game center is not installed.
        context.startActivity(createIntent());
    }
}
