/*
 * A definition picker view with standard and high radio buttons plus cancel and continue buttons,
 * inflated from buoy_definition_dialog. The constructor checks the radio that matches the stored
 * definition from BuoyManager. Continue saves the chosen level, applies it through the BuoyManager
 * instance, and has FloatWindowManager remove this view. Cancel asks FloatWindowManager to show
 * the float window.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.manager.BuoyManager;
import com.huawei.gamebox.buoy.sdk.common.DefinitionLevel;

public class SVidDefinitionDialog extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RadioButton standardRadio;
    private RadioButton highRadio;
    
    
    public SVidDefinitionDialog(Context context) {
        super(context);
        this.context = context;
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_definition_dialog");
        LayoutInflater.from(context).inflate(layoutId, this);
        standardRadio = (RadioButton) findViewById(ResourceUtil.getIdResource(this.context, "standard_definition_radio"));
        highRadio = (RadioButton) findViewById(ResourceUtil.getIdResource(this.context, "high_definition_radio"));
        ResourceUtil.setSlimTypeface((TextView) findViewById(ResourceUtil.getIdResource(this.context, "record_definition_title")));
        ResourceUtil.setSlimTypeface((Button) findViewById(ResourceUtil.getIdResource(this.context, "cancel")));
        ResourceUtil.setSlimTypeface((Button) findViewById(ResourceUtil.getIdResource(this.context, "continues")));
        BuoyManager.getInstance();
        DefinitionLevel definiLevel = BuoyManager.getDefinition(this.context);
        // Only Standard checks the standard radio. Null or any other level falls through to High.
        if (DefinitionLevel.Standard == definiLevel) {
            standardRadio.setChecked(true);
            highRadio.setChecked(false);
        } else {
            standardRadio.setChecked(false);
            highRadio.setChecked(true);
        }
        ((Button) findViewById(ResourceUtil.getIdResource(this.context, "cancel"))).setOnClickListener(this);
        ((Button) findViewById(ResourceUtil.getIdResource(this.context, "continues"))).setOnClickListener(this);
    }
    
    /**
     * Reads only the standard radio, so any state other than standard being checked, including
     * neither being checked, returns High.
     */
    private DefinitionLevel getDefinition() {
        if (standardRadio.isChecked()) {
            return DefinitionLevel.Standard;
        } else {
            return DefinitionLevel.High;
        }
    }
    
    /**
     * Ids are compared with resources looked up by name on each click. Clicks from other views do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResource(this.context, "cancel")) {
            FloatWindowManager.showFloatWindow(context);
        } else if (v.getId() == ResourceUtil.getIdResource(this.context, "continues")) {
            BuoyManager.getInstance();
            // The chosen level is read twice and passed first to the static save and then to the
            // instance setter. Both get the same value unless the radios change in between.
            BuoyManager.saveDefinition(context, getDefinition());
            BuoyManager.getInstance().setDefinition(context, getDefinition());
            FloatWindowManager.removeSVidDefinitionDialog(context);
        }
    }
}
