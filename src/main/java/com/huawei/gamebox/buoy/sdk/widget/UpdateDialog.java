/*
 * An update prompt whose type and content must be set before onCreate, which reads both while
 * building the view. The dialog inflates buoy_update_dialog and cannot be closed by touching
 * outside. Button clicks go to UpdateCancelListener and UpdateConfirmListener, which read self and
 * the two callbacks. Type 1 leaves only the update button; any other value shows both buttons.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

public final class UpdateDialog extends Dialog {
    private Context context;
    
    UpdateDialog self = null;
    
    UpdateCallback cancelCallback = null;
    
    UpdateCallback updateCallback = null;
    
    /**
     * Read only in onCreate, so a setType call made after the dialog is created does not change
     * the buttons.
     */
    private int type = 0;
    
    /**
     * Stays null unless setContent is called before onCreate. A TextView shows null as empty text.
     */
    private String content = null;
    
    public UpdateDialog(Context context, UpdateCallback cancelCallback,
            UpdateCallback updateCallback, int theme) {
        super(context, theme);
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.updateCallback = updateCallback;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    public final void setContent(String content) {
        this.content = content;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        self = this;
        Window window = getWindow();
        
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_update_dialog");
        
        ViewGroup.LayoutParams layoutParam;
        int screenHeight = DisplayUtil.getScreenHeight(context);
        // The height is 90% of the screen height in landscape and 60% in portrait. For example,
        // 1080 in landscape gives 972, and 1920 in portrait gives 1152.
        if (DisplayUtil.isLandscape(context)) {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                    screenHeight * 0.9));
        } else {
            layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                    screenHeight * 0.6));
        }
        setContentView(LayoutInflater.from(context).inflate(layoutId, null), layoutParam);
        
        // type 1: the cancel button is hidden
        Button btnCancel = (Button) findViewById(ResourceUtil.getIdResource(context, "buoy_cancel"));
        if (1 == type) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setOnClickListener(new UpdateCancelListener(this));
        }
        
        Button btnUpdate = (Button) findViewById(ResourceUtil.getIdResource(context, "buoy_update"));
        // When the update button is alone, it gets a 20dp right margin, which is 60 pixels at
        // density 3.
        if (1 == type) {
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) btnUpdate
                    .getLayoutParams();
            para.rightMargin = DisplayUtil.dipToPixels(context, 20.0F);
            btnUpdate.setLayoutParams(para);
        }
        // The update listener is attached for every type, so this button always dismisses the
        // dialog and runs updateCallback.
        btnUpdate.setOnClickListener(new UpdateConfirmListener(this));
        
        TextView textView = (TextView) findViewById(ResourceUtil.getIdResource(context, "buoy_content"));
        textView.setText(content);
    }
    
}
