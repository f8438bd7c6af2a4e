/*
 * Shows a BaseDialog as the activity's whole interface, filling its title, content, button labels,
 * countdown and scroll mode from intent extras in onCreate. Button presses go through
 * DialogButtonListener to the static dialogListener and then finish the activity. A dismissal goes
 * through DialogDismissListener, which stops the countdown and finishes it too. When timeOut is
 * positive, DialogHandler ticks once a second, relabelling the cancel button and clicking it when
 * the count runs out. The helpers reach timeOut, cancelText, dialog and handler directly through
 * package access.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.widget.BaseDialog;
import com.huawei.gamebox.buoy.sdk.widget.DialogActionListener;
import com.huawei.gamebox.buoy.sdk.widget.DialogButton;

public class BaseDialogActivity extends FragmentActivity
{
    /**
     * Shared by every instance. Set it with setDialogListener before a button is pressed, or the
     * press only finishes the activity.
     */
    static DialogActionListener dialogListener;
    
    public static void setDialogListener(DialogActionListener dialogListener)
    {
        BaseDialogActivity.dialogListener = dialogListener;
    }
    
    private String title;
    
    private CharSequence content;
    
    private String okText;
    
    String cancelText;
    
    private boolean hideCancel = false;
    
    private boolean hideOk = false;
    
    /**
     * 内容是否可以滑动
     */
    private boolean scrollable = false;
    
    /**
     * Seconds left on the countdown; 0 or less means no countdown, and the dismiss listener sets
     * it to -1.
     */
    long timeOut = 0l;
    
    BaseDialog dialog;
    
    /**
     * Created with the instance; its message 111 drives the countdown ticks.
     */
    Handler handler = new DialogHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before the dialog is shown, because a window feature cannot be requested once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        Intent intent = getIntent();
        // Without an intent every extra keeps its default: null texts, both buttons shown, no
        // scrolling and no countdown.
        if(intent != null)
        {
            title = intent.getStringExtra("title");
            content = intent.getCharSequenceExtra("content");
            okText = intent.getStringExtra("ok");
            cancelText = intent.getStringExtra("cancel");
            hideCancel = intent.getBooleanExtra("showCancel", false);
            hideOk = intent.getBooleanExtra("showOK", false);
            scrollable = intent.getBooleanExtra("scrollFlag", false);
            timeOut = intent.getLongExtra("timeOut", 0);
        }
        
        dialog = BaseDialog.create(this, title, content);
        dialog.show();
        if(TextUtils.isEmpty(content))
        {
            dialog.resetContentMargins();
        }
        // Despite their names, the extras showCancel and showOK hide the buttons when true.
        if(hideCancel)
        {
            dialog.hideButton(DialogButton.CANCEL);
        }
        else if(!StringUtil.isNull(cancelText))
        {
            dialog.setButtonText(DialogButton.CANCEL, cancelText);
        }
        if(hideOk)
        {
            dialog.hideButton(DialogButton.CONFIRM);
        }
        else if(!StringUtil.isNull(okText))
        {
            dialog.setButtonText(DialogButton.CONFIRM, okText);
        }
        
        if(timeOut > 0)
        {
            // Without a cancel text the countdown follows the button's own label.
            if(StringUtil.isNull(cancelText))
            {
                cancelText = getString(ResourceUtil.getStringResource(this, "buoy_cancel"));
            }
            // With timeOut 5 the label reads e.g. Cancel(5). DialogHandler lowers it once a second
            // down to (0), and on the tick after that it clicks the cancel button, about six
            // seconds after the dialog opened.
            dialog.setButtonText(DialogButton.CANCEL, cancelText + "(" + timeOut + ")");
            handler.sendEmptyMessageDelayed(111, 1000);
        }
        
        dialog.setListener(new DialogButtonListener(this));
        new EmptyHolder();
        
        dialog.setOnDismissListener(new DialogDismissListener(this));
        
        int config = getApplicationContext().getResources().getConfiguration().screenLayout;
        // 大屏或超大屏时内容不滑动
        boolean largeScreen = false;
        // Masking keeps only the size bits of screenLayout, so other layout flags cannot spoil the
        // comparison.
        if(((config & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE)
                || ((config & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_XLARGE))
        {
            largeScreen = true;
        }
        
        if(largeScreen)
        {
            dialog.setContentLayoutParams(false);
        }
        else
        {
            dialog.setContentLayoutParams(scrollable);
        }
        
    }
}
