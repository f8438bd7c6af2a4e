/*
 * Declares the calls a game makes on the buoy SDK: init with InitParams and a flag about the init
 * window, showing and hiding the small and big windows, user and role info, recharge, app update
 * reporting to an IGameCallBack, and destroy. Every call except setShowType takes a Context.
 */
package com.huawei.gamebox.buoy.sdk;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

/**
 * The buoy SDK's entry points for the game.
 */
public interface IBuoyOpenSDK {

    void init(Context context, InitParams cpParams, boolean isHideInitWindow);

    void showSmallWindow(Context context);

    void showBigWindow(Context context);

    void hideSmallWindow(Context context);

    void hideBigWindow(Context context);

    void closeScreenVideoWindow(Context context);

    void destroy(Context context);

    void setShowType(int type);

    boolean onUserInfo(String userInfo, UserInfo callBack, Context aContext);

    void recharge(Context context);

    boolean saveRoleInfo(HashMap<String, String> roleInfo, Context context);

    HashMap<String, String> getRoleInfo(Context context);

    void updateApp(Context context, IGameCallBack callBack);
}
