/*
 * A dialog that lets the user name a new sub account or rename an existing one, then sends the
 * matching request. The constructor reads its bundle (isCreate, isSwitch, num, subacct), loads the
 * signed-in owner through BaseAuthDialog.loadUserInfo, and fills the views. Touch listeners on the
 * footer and back button are handed this dialog and drive createGameUser, modifyGameUser or
 * returnToSwitch. Both requests carry the owner's "userID" from userInfo and the "default" access
 * token, and showLoading spins the progress icon while they run. Leaving goes through
 * returnToSwitch, which hands the DialogSwitcher a new SwitchAndEditDialog with the same isSwitch
 * flag.
 */
package com.huawei.hwid.openapi.auth.switchaccount;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.auth.DialogSwitcher;
import com.huawei.hwid.openapi.config.SubAccountInfo;
import com.huawei.hwid.openapi.core.RequestExecutor;
import com.huawei.hwid.openapi.core.TokenStore;
import com.huawei.hwid.openapi.gamesubacct.CreateUserRequest;
import com.huawei.hwid.openapi.gamesubacct.ModifyUserInfoRequest;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.quicklogin.QuickLoginManager;
import com.huawei.hwid.openapi.quicklogin.datatype.ReportData;
import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;
import com.huawei.hwid.openapi.quicklogin.util.report.EventReporter;

/**
 * Dialog to create and modify a sub account user.
 */
public class CreateModifyDialog extends BaseAuthDialog
{
    /**
     * true if create model or false
     */
    boolean isCreate = false;

    /**
     * whether start from switch/edit account
     */
    private boolean isSwitch = false;

    /**
     * sub account index to be created
     */
    private int num = 0;

    /**
     * view of create/modify title
     */
    private TextView titleView = null;

    /**
     * confirm button text view
     */
    TextView confirmButton = null;

    /**
     * progress icon view
     */
    private ImageView progressIcon = null;

    /**
     * return button
     */
    ImageView backButton = null;

    /**
     * name view to edit
     */
    private EditText nameEdit = null;

    /**
     * message handler of this dialog
     */
    Handler resultHandler = null;

    /**
     * footer layout acting as confirm button
     */
    private RelativeLayout footerLayout = null;

    /**
     * relative layout of progress
     */
    RelativeLayout progressLayout = null;

    /**
     * subAccount to be modify
     */
    SubAccountInfo subAccount = null;

    /**
     * view switcher to show dialogs
     */
    DialogSwitcher dialogSwitcher = null;

    /**
     * bundle to save data
     */
    private Bundle arguments = null;

    /**
     * whether back press is still handled
     */
    boolean backPending = true;

    /**
     * request of GameAcctModifyUserInfo API
     */
    ModifyUserInfoRequest request = null;

    /**
     * create the dialog from its arguments
     * @param argument bundle passed to the dialog
     */
    public CreateModifyDialog(Activity activity, DialogSwitcher dialogSwitcher,
            Bundle argument)
    {
        super(activity);
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.getLayoutId(activity, "xh_create_modify_dialog"));

        resultHandler = new CreateModifyHandler(this);

        this.dialogSwitcher = dialogSwitcher;
        arguments = argument;

        // readArguments must come first, because bindViews chooses the title and the prefilled
        // name from isCreate, num and subAccount.
        readArguments();
        bindViews();
    }

    /*
     * (非 Javadoc) <p>Title: onBackPressed</p> <p>Description: back button
     * process </p>
     * @see android.app.Dialog#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        Logger.log("HwIDOpenSDKCreateAndModifyActivity", "onBackPressed,isSwitch:"
                + isSwitch);
        // Only the first back press acts. BaseAuthDialog.dismiss closes the dialog 250 ms later,
        // so without this flag a quick second press would ask for another switch dialog while this
        // one is still showing.
        if (backPending)
        {
            backPending = false;
            returnToSwitch();
        }
    }

    /**
     * bind views to codes
     */
    private void bindViews()
    {
        // 新建/修改子帐号标题
        titleView = (TextView) findViewById(ResUtils.getViewId(activity,
                "user_create_modify"));
        titleView.setText(isCreate ? activity.getResources().getString(
                ResUtils.getStringId(activity, "xh_create_sub"))
                : activity.getResources().getString(
                        ResUtils.getStringId(activity, "xh_modify_sub")));

        // 确定按钮
        confirmButton = (TextView) findViewById(ResUtils.getViewId(activity,
                "xh_create_modify_button"));
        // This is the setText overload that takes a string resource id, so the button shows the
        // text of "xh_ok".
        confirmButton.setText(ResUtils.getStringId(activity, "xh_ok"));

        // progress icon
        progressIcon = (ImageView) findViewById(ResUtils.getViewId(activity,
                "progress_create_modify"));

        // 返回按钮
        backButton = (ImageView) findViewById(ResUtils.getViewId(activity,
                "return_create_modify"));
        // The back button and footer listeners both get this dialog and work through its fields
        // and methods.
        backButton.setOnTouchListener(new ReturnTouchListener(
                this));

        // 输入账户名
        nameEdit = (EditText) findViewById(ResUtils.getViewId(activity, "xh_edit"));
        String userName = "";
        // In create mode the name is the "xh_user_create" text followed by num; with num 3 it is
        // that text plus "3". In modify mode it comes from subAccount, which must then be
        // non-null.
        if (isCreate)
        {
            userName = activity.getResources().getString(
                    ResUtils.getStringId(activity, "xh_user_create"))
                    + String.valueOf(num);
        }
        else
        {
            userName = subAccount.getName();
        }
        // A null name shows as empty with the cursor at 0; otherwise the cursor goes after the
        // last character.
        nameEdit.setText(userName == null ? "" : userName);
        nameEdit.setSelection(userName == null ? 0 : userName.length());

        // OK按钮
        footerLayout = (RelativeLayout) findViewById(ResUtils.getViewId(activity,
                "footer_create_modify"));
        footerLayout.setOnTouchListener(new ConfirmTouchListener(
                this));

        // 登陆进度条
        progressLayout = (RelativeLayout) findViewById(ResUtils.getViewId(activity,
                "progress_create_modify_relative"));
    }

    private void readArguments()
    {
        // 读取存储在文件中的用户帐号信息
        super.loadUserInfo();

        // A missing "isCreate" key means create mode, and a missing "isSwitch" key means the
        // switch mode of the list dialog.
        isCreate = arguments.getBoolean("isCreate", true);
        isSwitch = arguments.getBoolean("isSwitch", true);
        num = arguments.getInt("num", 0);
        // A num of 0, which is also the value when the key is missing, becomes 1, so the first
        // suggested name ends in "1". Any other value, negatives included, is kept.
        num = num == 0 ? 1 : num;
        Logger.log("HwIDOpenSDKCreateAndModifyActivity",
                "come into CreateAndModifyDialog isSwitch:" + isSwitch);
        // "subacct" is needed only in modify mode; create mode never reads it.
        subAccount = (SubAccountInfo) arguments.getSerializable("subacct");
    }

    /**
     * call GameAcctCreateUser API
     */
    final void createGameUser()
    {
        Logger.log("HwIDOpenSDKCreateAndModifyActivity", "come into createGameUser");
        // The name is sent exactly as typed, without trimming.
        final String userName = nameEdit.getText().toString();
        showLoading();
        // Event "120" starts here and is ended by reportCreateResult with the same code.
        ReportData data = new ReportData(activity.getApplicationContext(),
                "120");
        // 点击创建子账户事件
        EventReporter.getInstance().startEvent(activity.getApplicationContext(), data);
        String appId = QuickLoginManager.getInstance().getAppId();
        String userId = (String) userInfo.get("userID");
        // The callback gets the typed name and the owner id along with this dialog, so it can use
        // them once the request returns.
        RequestExecutor.execute(activity, new CreateUserRequest(OpenHwID.getAccessToken(activity, appId,
                        "default", null), userId, appId, userName),
                new CreateUserCallback(
                        this, userName, userId));
    }

    /**
     * A null bundle is reported with a fixed error code, "no_user" and "error". A successful
     * bundle gives an empty code and the typed name. Any other bundle gives its return code and
     * its "err_info" text.
     */
    final void reportCreateResult(String userName, Bundle resultData)
    {
        // 上报事件-点击创建子账户结果
        ReportData reportData = new ReportData(activity.getApplicationContext(),
                "120");
        reportData.setTime(System.currentTimeMillis());
        if (resultData == null)
        {
            reportData.setErrorCode("0123456789");
            reportData.setUserName("no_user");
            reportData.setResult("error");
        }
        else if (OutReturn.isRequestSuccess(resultData))
        {
            reportData.setErrorCode("");
            reportData.setUserName(userName);
            reportData.setResult("success");
        }
        else
        {
            reportData.setErrorCode(String.valueOf(OutReturn.getRetCode(resultData)));
            reportData.setUserName(userName);
            reportData.setResult(resultData.getString("err_info"));
        }
        EventReporter.getInstance().endEvent(activity.getApplicationContext(), reportData);
    }

    /**
     * call GameAcctModifyUserInfo API
     */
    final void modifyGameUser()
    {
        Logger.log("HwIDOpenSDKCreateAndModifyActivity", "come into modifyGameUser");
        String userName = nameEdit.getText().toString();

        showLoading();
        String appId = QuickLoginManager.getInstance().getAppId();
        String userId = (String) userInfo.get("userID");
        // The request is kept in a field, so it stays reachable from this dialog after the call.
        // It sends the sub account's own user id next to the new name.
        request = new ModifyUserInfoRequest(
                TokenStore.getAccessToken(activity, appId, "default",
                        null), userId, appId, subAccount.getUserId(), userName);
        RequestExecutor.execute(activity, request, new ModifyUserCallback(
                this, userId));
    }

    /**
     * we need to show switch dialog when return
     */
    public void returnToSwitch()
    {
        // The dismiss is delayed, so the new switch dialog appears while this one is still briefly
        // on screen. Passing isSwitch on reopens the list in the same mode.
        dismiss();
        dialogSwitcher.showDialog(new SwitchAndEditDialog(activity,
                dialogSwitcher, isSwitch));
    }

    /**
     * show loading indication when requesting net
     */
    private void showLoading()
    {
        progressLayout.setVisibility(View.VISIBLE);
        // Both pivots at 0.5 of the view's own size make the icon turn about its centre. Ending at
        // 359 rather than 360 keeps the repeat from showing the same angle twice in a row.
        RotateAnimation anim = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(750);
        // Each turn takes 750 ms, repeats without end, and runs at a constant speed because of the
        // linear interpolator.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        progressIcon.startAnimation(anim);
    }
}
