/*
 * Builds a titled message dialog from the buoy_base_dialog layout, finding its views by resource
 * names at runtime. create chooses the class: an Activity that is already finishing gets a
 * NoOpDialog instead of a BaseDialog. onCreate inflates the layout, fills in the title and
 * message, finds the three buttons, and wires the confirm and cancel buttons to listeners that are
 * given this dialog. The layout and button methods work on views found in onCreate. Until onCreate
 * runs, those references are null and the methods leave the views untouched. show refuses to
 * display when the context is null or finishing, or when the dialog is already showing.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfoUtil;
import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class BaseDialog extends Dialog {
    private Context context;
    
    
    private LayoutInflater inflater;
    
    private CharSequence title;
    
    private CharSequence message;
    
    /**
     * Alpha for the message view. The constructor's -1 fails the alpha >= 0 check in onCreate, so
     * the view's own alpha is kept.
     */
    private float alpha;
    
    
    private TextView titleView;
    
    public Button cancelButton;
    
    private Button okButton;
    
    private Button thirdButton;
    
    /**
     * Protected so subclasses can read it. It stays null until setListener is called.
     */
    protected DialogActionListener listener;
    
    private LinearLayout contentLayout;
    
    private TextView contentView;
    
    private RelativeLayout titleLayout;
    
    protected BaseDialog(Context context, String title, CharSequence message) {
        // The theme is looked up by name, so the buoy_baseDialog style must exist in the host's
        // resources.
        super(context, ResourceUtil.getStyleResource(context, "buoy_baseDialog"));
        this.context = context;
        this.title = title;
        this.message = message;
        this.alpha = -1f;
    }
    
    /**
     * Contexts that are not an Activity always get a BaseDialog. Only a finishing Activity gets a
     * NoOpDialog.
     */
    public static BaseDialog create(Context context, String title, CharSequence message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return new NoOpDialog(context, title, message);
        }
        return new BaseDialog(context, title, message);
    }
    
    /**
     * Returns -1 when isFullDisplay is false, and the content keeps WRAP_CONTENT height. Otherwise
     * it returns the fixed height it applied. For example, with a shorter side of 1080, a status
     * bar of 60 and density 3: 62dp = 186 and 80dp = 240, so 1080 - 60 - 186 - 240 = 594, and 594
     * * 0.9 = 534.6, truncated to 534.
     */
    public final int setContentLayoutParams(boolean isFullDisplay) {
        TableLayout.LayoutParams laParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        int statusbar = DisplayUtil.getStatusBarHeight(context);
        int height = -1;
        if (isFullDisplay) {
            int screenHeightDp = DeviceInfoUtil.getMinScreenSide(context) - statusbar
                    - (int) DisplayUtil.dipToPixels(context, 62) - (int) DisplayUtil
                    .dipToPixels(context, 80);
            height = (int) (screenHeightDp * 0.9);
            laParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, height);
        }
        // Both modes get 20dp side margins, a 2dp top margin and no bottom margin.
        laParams
                .setMargins((int) DisplayUtil.dipToPixels(context, 20), (int) DisplayUtil.dipToPixels(context,
                        2), (int) DisplayUtil.dipToPixels(context, 20), 0);
        // Padding is cleared before the new params are applied. Before onCreate, the height is
        // still computed and returned, but no view changes.
        if (contentLayout != null) {
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.setLayoutParams(laParams);
        }
        return height;
    }
    
    /**
     * Hides the content area and gives the title 36dp top and 18dp bottom margins, for a dialog
     * that shows only its title. Before onCreate, both views are null and nothing changes.
     */
    public final void resetContentMargins() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        TableLayout.LayoutParams laParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        laParams
                .setMargins((int) DisplayUtil.dipToPixels(context, 20), (int) DisplayUtil.dipToPixels(context,
                        36), (int) DisplayUtil.dipToPixels(context, 20), (int) DisplayUtil
                        .dipToPixels(context, 18));
        if (titleLayout != null) {
            titleLayout.setLayoutParams(laParams);
        }
    }
    
    /**
     * Positions that match no DialogButton constant are ignored, as are buttons that are not yet
     * found or are absent from the layout.
     */
    public final void hideButton(int buttonPosition) {
        if (buttonPosition == DialogButton.CONFIRM && okButton != null) {
            okButton.setVisibility(View.GONE);
        } else if (buttonPosition == DialogButton.CANCEL && cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        } else if (buttonPosition == DialogButton.THIRD && thirdButton != null) {
            thirdButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * An unknown position, or a button that was not found, leaves button null, and the text is
     * dropped.
     */
    public final void setButtonText(int which, CharSequence text) {
        Button button =  null;
        if (which == DialogButton.CONFIRM) {
            button = okButton;
        } else if (which == DialogButton.CANCEL) {
            button = cancelButton;
        } else if (which == DialogButton.THIRD) {
            button = thirdButton;
        }
        if (button != null) {
            button.setText(text);
        }
    }
    
    public final void setListener(DialogActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void cancel() {
        super.cancel();
    }
    
    /**
     * This runs whenever setContentView replaces the content, including the call in onCreate. The
     * window width becomes 90% of the screen's shorter side, so it is the same in both
     * orientations. For example, 1080 gives 972.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (DeviceInfoUtil.getMinScreenSide(context) * 0.9);
            window.setAttributes(layoutParams);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Android requires requestFeature before any content is added, so this must come before
        // setContentView below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        this.inflater = LayoutInflater.from(context);
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_base_dialog");
        LinearLayout layout = (LinearLayout) inflater.inflate(layoutId, null);
        setContentView(layout);
        titleView = (TextView) findViewById(ResourceUtil.getIdResource(context, "uniform_dialog_title"));
        titleView.setText(title);
        titleLayout = (RelativeLayout) findViewById(ResourceUtil.getIdResource(context, "dialog_title"));
        contentLayout = (LinearLayout) findViewById(ResourceUtil.getIdResource(context, "center_layout"));
        contentView = (TextView) findViewById(ResourceUtil.getIdResource(context, "center_content"));
        // This must run after contentLayout is found; earlier it would find null and change only
        // the params object.
        setContentLayoutParams(false);
        // An empty or null message hides the text view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(message);
        }
        if (alpha >= 0.0f) {
            contentView.setAlpha(alpha);
        }
        // The buttons are searched inside the inflated layout and may be null if the layout lacks
        // them. Each listener is attached only when its button exists.
        okButton = (Button) layout.findViewById(ResourceUtil.getIdResource(context, "base_okBtn"));
        cancelButton = (Button) layout.findViewById(ResourceUtil.getIdResource(context, "base_cancelBtn"));
        thirdButton = (Button) layout.findViewById(ResourceUtil.getIdResource(context, "base_thirdBtn"));
        if (okButton != null) {
            okButton.setOnClickListener(new ConfirmClickListener(this));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }
    
    @Override
    public void show() {
        // Only an Activity context is checked for finishing.
        if (null == context || (context instanceof Activity && ((Activity) context).isFinishing()) || isShowing()) {
            // A refused show is logged and returns quietly, so callers get no signal that nothing
            // appeared.
            DebugConfig.e("BaseDialog", "show dlg error");
            return;
        }
        try {
            // Any exception from the platform show is logged and swallowed rather than passed to
            // the caller.
            super.show();
        } catch (Exception ex) {
            DebugConfig.e("BaseDialog", "show dlg error, e: ", ex);
        }
    }
    
}
