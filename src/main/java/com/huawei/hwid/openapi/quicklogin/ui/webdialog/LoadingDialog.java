/*
 * Shows a spinning icon with an optional message while account pages and requests load. The layout
 * and its views are looked up by resource name when the dialog is created. setMessage can be
 * called before or after that point: the text is kept and applied in onCreate, or set directly on
 * the view once it exists. show starts an endless rotation of the icon.
 */
package com.huawei.hwid.openapi.quicklogin.ui.webdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwid.openapi.quicklogin.utils.ResUtils;

/**
 * Spinner dialog shown while the account pages and requests load (layout xh_progress_dialog).
 */
public class LoadingDialog extends Dialog {

    private Context context;

    private String message;

    private ImageView progressImage;

    private TextView messageView;

    public LoadingDialog(Context context, String theme) {
        super(context);
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setLoadingText(String message) {
        setMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(context, "xh_progress_dialog"));
        progressImage = (ImageView) findViewById(ResUtils.getViewId(context, "xh_progress_icon"));
        messageView = (TextView) findViewById(ResUtils.getViewId(context, "xh_progress_text"));
        if (message != null) {
            messageView.setText(message);
        }
    }

    /**
     * Dialog.show runs onCreate the first time, which is why progressImage is already found when
     * show reaches the animation below.
     */
    @Override
    public void show() {
        super.show();
        // One full turn about the icon's centre (0.5 of its width and height) every 750 ms,
        // repeated without end. The linear interpolator keeps the speed even instead of easing at
        // the start and end of each turn.
        RotateAnimation animation = new RotateAnimation(0F, 359F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(750L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(animation);
    }

    /**
     * Same as dismiss; the rotation is not stopped separately.
     */
    public void dismissProgress() {
        dismiss();
    }
}
