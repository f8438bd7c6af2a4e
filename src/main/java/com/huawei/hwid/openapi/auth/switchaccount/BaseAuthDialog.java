package com.huawei.hwid.openapi.auth.switchaccount;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.tools.AccountPrefs;
import com.huawei.hwid.openapi.tools.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Hwid open sdk switch account base dialog.
 */
public class BaseAuthDialog extends Dialog
{
    /**
     * activity instance
     */
    protected Activity activity = null;

    /**
     * current logged in account
     */
    protected HashMap userInfo = null;

    /**
     * set on every show(), taken once by takeShowPending()
     */
    protected boolean showPending = true;

    /**
     * date formater to load latest login
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");

    /**
     * handler for delayed dismiss
     */
    private Handler handler;

    /**
     * OrientationEventListener instance
     */
    protected OrientationEventListener orientationListener;

    /**
     * init base attributes
     * @param activity activity instance
     */
    public BaseAuthDialog(Activity activity)
    {
        // Not cancelable, so neither the default back handling nor an outside touch closes it;
        // subclasses handle back presses themselves.
        super(activity, ResUtils.getStyleId(activity, "Theme.quicklogin"));
        this.activity = activity;
        this.setCancelable(false);
        // Binds to the Looper of the constructing thread, so dialogs must be built on a thread
        // that has one; the delayed dismiss runs on that thread.
        handler = new Handler();
    }

    /**
     * created by system
     * @param savedInstanceState bundle data
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /*
     * (非 Javadoc) <p>Title: dismiss</p>
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss()
    {
        // delay dismiss dialog before finish to prevent from blinking
        handler.postDelayed(new DelayedDismissRunnable(this), 250);
    }

    /**
     * disable the orientation listener and close the dialog
     */
    public void closeDialog()
    {
        try
        {
            // The listener is turned off before the window goes away so orientation callbacks stop
            // for a closed dialog. Any exception from either step is logged and swallowed.
            if (orientationListener != null)
            {
                orientationListener.disable();
            }
            super.dismiss();
        }
        catch (Exception e)
        {
            Logger.log("HwIDOpenSDKBaseActivity", e.toString(), e);
        }
    }

    /*
     * (非 Javadoc) <p>Title: show</p> <p>Description: reset showPending before
     * show() </p>
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        // Set before super.show() so each show() arms exactly one true from takeShowPending(),
        // even when the show itself fails and is only logged.
        showPending = true;
        try
        {
            super.show();
        }
        catch (Exception e)
        {
            Logger.log("HwIDOpenSDKBaseActivity", e.getMessage(), e);
        }
    }

    /**
     * return showPending if it is set to true before, otherwise return false
     * @return true if showPending is set to true by now
     */
    protected boolean takeShowPending()
    {
        // Test-and-clear: the first call after a show() returns true, and every later call returns
        // false until the next show().
        boolean isPending = false;
        if (showPending)
        {
            showPending = false;
            isPending = true;
        }
        return isPending;
    }

    /**
     * load current user from account prefs
     */
    protected void loadUserInfo()
    {
        try
        {
            // The token stored under "default" pins the account that was logged in when this first
            // ran. If none is stored yet, the current token and the "userInfo" prefs are copied as
            // the default; once one exists, this method does not replace it.
            String defaultToken = TokenStore
                    .getAccessToken(activity, QuickLoginManager.getInstance().getAppId(), "default", null);
            if (defaultToken == null || "".equals(defaultToken.trim()))
            {
                OpenHwID.storeAccessToken(activity, QuickLoginManager.getInstance().getAppId(), "default", TokenStore
                        .getAccessToken(activity, QuickLoginManager.getInstance().getAppId(), null, null), null);
                // copy the current user info as the default user
                AccountPrefs.putString(activity, "userInfo_Default",
                        AccountPrefs.getString(activity, "userInfo", ""));
            }
            // userInfo always comes from the pinned default copy, with its token added under
            // "default". On any exception userInfo keeps its previous value, which is null if it
            // was never loaded.
            userInfo = DataUtils.jsonToMap(AccountPrefs.getString(activity, "userInfo_Default",
                    ""));
            userInfo.put("default", TokenStore
                    .getAccessToken(activity, QuickLoginManager.getInstance().getAppId(), "default", null));
        }
        catch (Exception e)
        {
            Logger.log("HwIDOpenSDKBaseActivity", e.getMessage(), e);
        }
    }

    /**
     * get number resource id by number
     * @param num number to show
     * @return resource id of number
     */
    protected int getNumberResId(int num)
    {
        int xh_num = -1;
        // Only the last digit counts: 13 gives "xh_03" and 20 gives "xh_10". A negative num has a
        // negative remainder, matches no case and returns -1.
        switch (num % 10)
        {
        case 1:
            xh_num = ResUtils.getDrawableId(activity, "xh_01");
            break;

        case 2:
            xh_num = ResUtils.getDrawableId(activity, "xh_02");
            break;

        case 3:
            xh_num = ResUtils.getDrawableId(activity, "xh_03");
            break;

        case 4:
            xh_num = ResUtils.getDrawableId(activity, "xh_04");
            break;

        case 5:
            xh_num = ResUtils.getDrawableId(activity, "xh_05");
            break;

        case 6:
            xh_num = ResUtils.getDrawableId(activity, "xh_06");
            break;

        case 7:
            xh_num = ResUtils.getDrawableId(activity, "xh_07");
            break;

        case 8:
            xh_num = ResUtils.getDrawableId(activity, "xh_08");
            break;

        case 9:
            xh_num = ResUtils.getDrawableId(activity, "xh_09");
            break;

        case 0:
            xh_num = ResUtils.getDrawableId(activity, "xh_10");
            break;

        default:
            break;
        }
        return xh_num;
    }

    /**
     * format time to 1hour before etc.
     * @param timeStr time to be formated
     * @return formated string
     */
    protected String formatRelativeTime(String timeStr)
    {
        String result = "";
        // Null, blank or 'T'-less input gets the default text without parsing. A parse failure
        // returns an empty string.
        if (timeStr == null || "".equals(timeStr.trim())
                || !timeStr.contains("T"))
        {
            result = activity.getResources().getString(
                    ResUtils.getStringId(activity, "xh_login_time_default"));
        }
        else
        {
            long currentTime = System.currentTimeMillis();
            Date postTime = null;
            try
            {
                postTime = timeFormat.parse(timeStr);
            }
            catch (ParseException e)
            {
                Logger.log("HwIDOpenSDKBaseActivity", e.getMessage(), e);
                return result;
            }

            // A time in the future gives a negative interval and falls into the under-a-minute
            // text. Counts truncate: 90 minutes (5,400,000 ms) yields "1" plus the hour text.
            long interval = currentTime - postTime.getTime();
            // Thresholds past this one are computed in long because 1000*60*60*24*30 is
            // 2,592,000,000, beyond Integer.MAX_VALUE. A month counts as 30 days and a year as
            // 360, so 45 days reads as 1 month and 400 days as 1 year.
            if (interval < 1000 * 60)
            {
                // less than 1 min
                result = activity.getResources().getString(
                        ResUtils.getStringId(this.activity, "xh_second_before"));
            }
            else if (interval < 1000L * 60 * 60)
            {
                // less than 1 hour
                result = String
                        .valueOf(interval / (1000 * 60))
                        + activity
                                .getResources()
                                .getString(
                                        ResUtils.getStringId(this.activity,
                                                "xh_minute_before"));
            }
            else if (interval < 1000L * 60 * 60 * 24)
            {
                // less than 1 day
                result = String
                        .valueOf(interval / (1000 * 60 * 60))
                        + activity.getResources().getString(
                                ResUtils.getStringId(this.activity, "xh_hour_before"));
            }
            else if (interval < 1000L * 60 * 60 * 24 * 30)
            {
                // less than 1 month
                result = String
                        .valueOf(interval / (1000L * 60 * 60 * 24))
                        + activity.getResources().getString(
                                ResUtils.getStringId(this.activity, "xh_day_before"));
            }
            else if (interval < 1000L * 60 * 60 * 24 * 30 * 12)
            {
                // less than 1 year
                result = String
                        .valueOf(interval / (1000L * 60 * 60 * 24 * 30))
                        + activity.getResources().getString(
                                ResUtils.getStringId(this.activity, "xh_month_before"));
            }
            else
            {
                // Anything from 360 days up is counted in whole 360-day years.
                result = String
                        .valueOf(interval / (1000L * 60 * 60 * 24 * 30 * 12))
                        + activity.getResources().getString(
                                ResUtils.getStringId(this.activity, "xh_year_before"));
            }
        }
        return result;
    }
}
