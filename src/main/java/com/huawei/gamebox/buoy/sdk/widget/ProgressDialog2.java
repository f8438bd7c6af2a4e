/*
 * A themed dialog showing a spinning progress image and an optional message. setMessage only
 * stores the text; onCreate, which the platform runs on the first show, applies it once, so the
 * message must be set before that first show to appear. show displays the dialog and then starts
 * the rotation, and both show and dismiss log exceptions instead of throwing them.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public final class ProgressDialog2 extends Dialog {

    private Context context = null;
    private String message = null;
    private ImageView progressImage = null;
    private TextView messageView = null;

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            DebugConfig.e("ProgressDialog", e.getMessage());
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and the views are looked up here, so
        // progressImage stays null until the first show.
        int contentViewLayId = ResourceUtil.getLayoutId(context, "buoy_progress_dialog");
        setContentView(contentViewLayId);
        progressImage = (ImageView) findViewById(ResourceUtil.getIdResource(context,
                "progress"));
        messageView = (TextView) findViewById(ResourceUtil.getIdResource(context, "message"));

        if (progressImage != null && message != null) {
            messageView.setText(message);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void show() {

        try {
            super.show();
            // Spins the image about its centre, one turn per 750 ms, repeating forever at
            // constant speed.
            RotateAnimation animation = new RotateAnimation(0F, 359F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(750L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            // Runs after super.show so onCreate has already found progressImage; on a later show
            // the running animation is replaced by a new one.
            progressImage.startAnimation(animation);
        } catch (Exception e) {
            DebugConfig.e("ProgressDialog", e.getMessage());
        }
    }
}
