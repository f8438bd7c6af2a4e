package com.huawei.hwid.openapi.auth.switchaccount;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.DialogSwitcher;
import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.core.RequestExecutor;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.gamesubacct.GameSubAcctParams;
import com.huawei.hwid.openapi.gamesubacct.GetAllSubAcctRequest;
import com.huawei.hwid.openapi.gamesubacct.GetUserInfoRequest;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.ui.webdialog.LoadingDialog;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.common.StringUtils;
import com.huawei.hwid.openapi.quicklogin.util.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog to switch between or edit sub accounts.
 */
public class SwitchAndEditDialog extends BaseAuthDialog
{
    /**
     * loading dialog to show when requesting net
     */
    LoadingDialog loadingDialog = null;

    /**
     * list view which show all sub accounts
     */
    ListView subAccountList = null;

    /**
     * add button footer layout
     */
    RelativeLayout footer = null;

    /**
     * divider between list and footer
     */
    ImageView divider = null;

    /**
     * edit/switch button
     */
    ImageView settingButton = null;

    /**
     * create button
     */
    ImageView addButton = null;

    /**
     * hidden create button
     */
    ImageView addHiddenButton = null;

    /**
     * back button
     */
    ImageView backButton = null;

    /**
     * switch text view
     */
    private TextView switchText = null;

    /**
     * selected account, which is logged in now
     */
    SubAccountInfo selectedAccount = null;

    /**
     * handler to update account list data
     */
    Handler listHandler = null;

    /**
     * whether start from switch/edit
     */
    boolean isSwitch = true;

    /**
     * scroll position of sub account list
     */
    int lastPosition = 0;

    /**
     * top offset of the first visible row, kept with lastPosition
     */
    int lastTop = 0;

    /*
     * DialogSwitcher to show dialogs
     */
    DialogSwitcher dialogSwitcher = null;

    /**
     * last pending dialog task
     */
    PendingDialogTask pendingTask = null;

    /**
     * set when a result that ends this dialog's work was sent
     */
    boolean finished = false;

    /**
     * number of rows of the list, owner account included
     */
    int accountCount = 0;

    /**
     * row of the account logged in now
     */
    int currentUserIndex = 0;

    /**
     * adapter of the sub account list
     */
    AccountListAdapter accountAdapter = null;

    /**
     * hint shown when the owner has no game account yet
     */
    View emptyHintView = null;

    /**
     * hint to pick a game account, with its divider
     */
    View switchHintView = null;

    View switchDivider = null;

    /**
     * initiate
     * @param activity instance
     * @param switcher dialog switcher to show dialogs
     * @param isSwitch whether start from switch (or from edit button)
     */
    public SwitchAndEditDialog(Activity activity, DialogSwitcher switcher,
            boolean isSwitch)
    {
        // requestWindowFeature must come before setContentView. initSelectedAccount must run
        // before loadAllSubAccounts, which reads selectedAccount's user id.
        super(activity);
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "SwitchAndEditDialog create.");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.getLayoutId(activity, "xh_switch_edit_dialog"));
        // The listener is enabled only when the device can report orientation;
        // BaseAuthDialog.closeDialog() disables it.
        orientationListener = new ListOrientationListener(this, activity, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation())
        {
            orientationListener.enable();
        }

        this.isSwitch = isSwitch;
        dialogSwitcher = switcher;
        listHandler = new AccountListHandler(this);

        loadingDialog = new LoadingDialog(activity, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(activity.getResources().getString(
                ResUtils.getStringId(activity, "xh_is_loading")));

        initSelectedAccount();
        // getSubAccounts() must not return null here. Cached accounts from the switcher are reused
        // without a network request; otherwise the loading dialog is shown before the fetch
        // starts.
        if (dialogSwitcher.getSubAccounts().isEmpty())
        {
            loadingDialog.show();
            loadAllSubAccounts();
        }
        else
        {
            // The cached list is posted as message 0 under the key "list". sendMessage queues it,
            // so it is handled after the constructor returns, not inline.
            Map map = new HashMap();
            map.put("list", dialogSwitcher.getSubAccounts());
            listHandler.sendMessage(listHandler.obtainMessage(0, map));
        }
    }

    /**
     * set height of list according to orientation
     */
    void updateListHeight(Context context)
    {
        // 判断当前屏幕方向
        ViewGroup.LayoutParams lp;
        // Does nothing until bindViews() has set subAccountList and divider. More than 3 accounts
        // in landscape, or more than 5 in portrait, caps the list at 150 or 250 dp. Fewer keep
        // WRAP_CONTENT and show the divider only when the footer is enabled. Other orientations
        // leave the list unchanged.
        int heightDp;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (subAccountList != null && divider != null)
        {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // horizontal
                lp = subAccountList.getLayoutParams();
                float density = context.getResources().getDisplayMetrics().density;
                if (dialogSwitcher.getSubAccounts() != null
                        && dialogSwitcher.getSubAccounts().size() > 3)
                {
                    heightDp = 150;
                    // Converts dp to pixels: at density 2.0, 150 gives 300.5, truncated to 300 px.
                    height = (int) (heightDp * density + 0.5f);
                }
                else
                {
                    if (QuickLoginManager.getInstance().isFooterEnabled())
                    {
                        divider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        divider.setVisibility(View.GONE);
                    }
                }
                lp.height = height;
                subAccountList.setLayoutParams(lp);
            }
            else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                lp = subAccountList.getLayoutParams();
                float density = context.getResources().getDisplayMetrics().density;
                if (dialogSwitcher.getSubAccounts() != null
                        && dialogSwitcher.getSubAccounts().size() > 5)
                {
                    heightDp = 250;
                    // At density 1.5, 250 gives 375.5, truncated to 375 px.
                    height = (int) (heightDp * density + 0.5f);
                }
                else
                {
                    if (QuickLoginManager.getInstance().isFooterEnabled())
                    {
                        divider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        divider.setVisibility(View.GONE);
                    }
                }
                lp.height = height;
                subAccountList.setLayoutParams(lp);
            }
        }
    }
    
    /**
     * initiate current logged user
     */
    private void initSelectedAccount()
    {
        super.loadUserInfo();
        Logger.log("HwIDOpenSDKSwitchAndEditActivity",
                "come into SwitchAndEditActivity isSwitch:" + isSwitch + ",defaultUser:"
                + (userInfo == null ? "" : StringUtils.toLogString(userInfo.toString(), true)));
        // selectedAccount is never null after this. Its name and id stay unset when userInfo could
        // not be loaded.
        selectedAccount = new SubAccountInfo();
        if (userInfo != null)
        {
            selectedAccount.setUserName((String) userInfo.get("userName"));
            selectedAccount.setUserId((String) userInfo.get("userID"));
        }
    }

    /*
     * (非 Javadoc) <p>Title: onBackPressed</p> <p>Description: return to switch
     * mode when editing, otherwise ask to select a sub account </p>
     * @see android.app.Dialog#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "onBackPressed,isSwitch:"
                + isSwitch);
        // Edit mode goes back to a fresh switch-mode dialog. In switch mode, back never closes the
        // dialog and only shows a prompt to pick a sub account.
        if (!isSwitch)
        {
            dismiss();
            dialogSwitcher.showDialog(new SwitchAndEditDialog(activity, dialogSwitcher, true));
        }
        else
        {
            dialogSwitcher
                    .showMessage(ResUtils.getStringId(activity, "xh_select_subaccount_login"));
        }
    }

    /**
     * bind views to the dialog
     */
    final void bindViews()
    {
        // Sets the layout again, so every view below is looked up fresh and given new listeners.
        // Call this before updateListHeight().
        setContentView(ResUtils.getLayoutId(activity, "xh_switch_edit_dialog"));

        // get "+" button
        addButton = (ImageView) findViewById(ResUtils.getViewId(activity, "setting_plus"));
        addButton.setBackgroundResource(ResUtils.getDrawableId(activity, "xh_ic_add"));
        addButton.setOnTouchListener(new AddTouchListener(this, addButton));

        // 添加对于"＋"的监听
        addHiddenButton = (ImageView) findViewById(ResUtils.getViewId(activity,
                "setting_plus_hind"));
        addHiddenButton.setBackgroundResource(ResUtils.getDrawableId(activity, "xh_ic_add"));
        // Both add buttons get their own AddTouchListener. The hidden one starts as GONE.
        addHiddenButton.setOnTouchListener(new AddTouchListener(
                this, addHiddenButton));
        addHiddenButton.setVisibility(View.GONE);

        // get add button layout
        footer = (RelativeLayout) findViewById(ResUtils.getViewId(activity, "switch_footer2"));
        // When the footer is disabled, it keeps the layout's own visibility and gets no touch
        // listener.
        if (QuickLoginManager.getInstance().isFooterEnabled())
        {
            footer.setVisibility(View.VISIBLE);
            footer.setOnTouchListener(new FooterTouchListener(
                    this));
        }

        divider = (ImageView) findViewById(ResUtils.getViewId(activity, "divide_line1_switch"));

        switchText = (TextView) findViewById(ResUtils.getViewId(activity, "text_switch"));
        // The title and back button follow the mode: the back button is shown only in edit mode.
        switchText.setText(ResUtils.getStringId(activity, isSwitch ? "xh_switch_user"
                : "xh_edit_user"));

        // get back button
        backButton = (ImageView) findViewById(ResUtils.getViewId(activity, "xh_back"));
        backButton.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        backButton.setOnTouchListener(new BackTouchListener(this));

        // get setting/switch button
        settingButton = (ImageView) findViewById(ResUtils.getViewId(activity, "setting"));
        settingButton.setBackgroundResource(ResUtils.getDrawableId(activity,
                "xh_setting"));
        settingButton.setOnTouchListener(new SettingTouchListener(this));

        // get the sub user accounts list
        subAccountList = (ListView) findViewById(ResUtils.getViewId(activity, "list_sub_acc"));
        // add listener for sub user account
        subAccountList.setOnItemClickListener(new AccountItemClickListener(this));

        emptyHintView = findViewById(ResUtils.getViewId(activity, "switch_body"));
        switchHintView = findViewById(ResUtils.getViewId(activity, "use_game_account"));
        switchDivider = findViewById(ResUtils.getViewId(activity, "divide_line_switch"));
    }

    /**
     * the entered account's user info is stored: this dialog is done
     */
    void onUserInfoReceived()
    {
        dismiss();
    }

    /**
     * get all sub accounts from server
     */
    private void loadAllSubAccounts()
    {
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "come into getAllSubAcct");
        String appId = QuickLoginManager.getInstance().getAppId();
        // The owner's id comes from selectedAccount; it is unset when userInfo could not be loaded,
        // and the fetch then fails. The fetch uses the pinned "default" token.
        String userId = selectedAccount.getUserId();
        RequestExecutor.execute(activity,
                new GetAllSubAcctRequest(OpenHwID.getAccessToken(activity, appId, "default", null),
                        userId, appId),
                new SubAccountsCallback(this));
    }

    /**
     * get current login account user info
     * @param accessToken accesstoken of current login account
     * @param expireDate access token expire date
     */
    void loadGameAcctUserInfo(final String accessToken,
            final String expireDate)
    {
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "come into getGameAcctUserInfo");
        // Starts event "106"; reportLoadResult ends it under the same id.
        ReportData data = new ReportData(activity.getApplicationContext(), "106");
        // 点击告知应用查询子账户登录用户信息事件
        EventReporter.getInstance().startEvent(activity.getApplicationContext(), data);
        RequestExecutor.execute(activity, new GetUserInfoRequest(accessToken),
                new UserInfoHandler(this, accessToken, expireDate));
    }

    /**
     * call this after GameAcctGetUserInfo API invoked
     * @param data result data of API
     * @param userName query result user name
     */
    void reportLoadResult(Bundle data, String userName)
    {
        // 上报事件-点击告知应用查询子账户登录用户信息结果
        ReportData reportData = new ReportData(activity.getApplicationContext(),
                "106");
        reportData.setTime(System.currentTimeMillis());
        // Unlike the success branch, a failed request reports "no_user" instead of the queried
        // name.
        if (data == null)
        {
            reportData.setErrorCode("0123456789");
            reportData.setUserName("no_user");
            reportData.setResult("error");
        }
        else if (OutReturn.isRequestSuccess(data))
        {
            reportData.setTime(System.currentTimeMillis());
            reportData.setErrorCode("");
            reportData.setUserName(userName);
            reportData.setResult("success");
        }
        else
        {
            reportData.setErrorCode(String.valueOf(OutReturn.getRetCode(data)));
            reportData.setUserName("no_user");
            reportData.setResult(data.getString("err_info"));
        }
        EventReporter.getInstance().endEvent(activity.getApplicationContext(), reportData);
    }

    /**
     * go into selected account
     * @param account this account info
     * @param mainAccount whether this account is main account
     */
    void goIntoAccount(SubAccountInfo account, boolean mainAccount)
    {
        Logger.log("HwIDOpenSDKSwitchAndEditActivity", "come into goIntoThisAccount");

        // Each entry gets its own loading dialog, which is shown before the request is made.
        loadingDialog = new LoadingDialog(activity, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(activity.getResources().getString(
                ResUtils.getStringId(activity, "xh_is_loading")));
        loadingDialog.show();
        String appId = QuickLoginManager.getInstance().getAppId();
        if (mainAccount)
        {
            // The main account needs no enter request. Its stored default token and
            // "default_expire" value go straight to the user-info query.
            String defaultToken = OpenHwID.getAccessToken(activity, appId, "default", null);
            String dueDate = TokenStore.getValue(activity, appId, "default_expire");
            loadGameAcctUserInfo(defaultToken, dueDate);
        }
        else
        {
            // 通过所有者UserID和子账户UserID进入子账户
            ReportData reportData = new ReportData(activity.getApplicationContext(), "121");
            // 点击进入子账户主界面请求事件
            EventReporter.getInstance().startEvent(activity.getApplicationContext(), reportData);
            // Sub accounts start event "121", which reportGoIntoResult ends. They are entered with
            // the owner's user id, the sub account's id and this app's package name.
            String userId = selectedAccount.getUserId();
            new GameSubAcctParams().enterSubAccount(activity.getApplicationContext(),
                    OpenHwID.getAccessToken(activity, appId, "default", null),
                    userId, appId, account.getUserId(),
                    activity.getPackageName(),
                    new AccountEnterHandler(this, account));
        }
    }

    /**
     * 上报进入子账户结果
     * @param account selected account
     * @param resData result data
     */
    void reportGoIntoResult(SubAccountInfo account, Bundle resData)
    {
        // 上报事件-点击进入子账户主界面结果
        ReportData reportData = new ReportData(activity.getApplicationContext(), "121");
        reportData.setTime(System.currentTimeMillis());
        // A null result reports "no_user". Otherwise account must be non-null, since its name is
        // reported for both success and failure.
        if (resData == null)
        {
            reportData.setErrorCode("0123456789");
            reportData.setUserName("no_user");
            reportData.setResult("error");
        }
        else if (OutReturn.isRequestSuccess(resData))
        {
            reportData.setErrorCode("");
            reportData.setUserName(account.getName());
            reportData.setResult("success");
        }
        else
        {
            reportData.setErrorCode(String.valueOf(OutReturn.getRetCode(resData)));
            reportData.setUserName(account.getName());
            reportData.setResult(resData.getString("err_info"));
        }
        EventReporter.getInstance().endEvent(activity.getApplicationContext(), reportData);
    }

    /**
     * truncate long names
     * @param name user name to truncate
     * @return string truncated
     */
    protected String truncateUserName(String name)
    {
        // Null or blank names are returned unchanged. The limit is 8 characters in switch mode and
        // 12 in edit mode, plus "..." when cut: "abcdefghij" becomes "abcdefgh..." in switch mode
        // and stays whole in edit mode.
        if(name != null && !"".equals(name.trim())){
           int maxLength = 12;
           if(isSwitch){
               maxLength = 8;
           }
           if(name.length()> maxLength){
               name = name.substring(0, maxLength)  + "...";
           }
        }
       return name;
    }
}
