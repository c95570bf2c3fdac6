/*
 * Debug screen with two checkboxes that save the log and x86 settings through DebugSetting.
 * Checking the log box also opens the logger. In the release environment the screen closes itself
 * right after its layout is set.
 */
package com.bytedance.ttnet.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bytedance.ttnet.R;
import com.bytedance.ttnet.TTNetInit;

public class TTnetDebugActivity extends Activity {
    public CheckBox logSwitcher;
    public CheckBox x86Support;

    private void initView() {
        logSwitcher = (CheckBox) findViewById(R.id.log_switcher);
        logSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSetting.logSwitcher(TTnetDebugActivity.this, isChecked);
                if (isChecked) {
                    DebugMode.openLogger();
                }
            }
        });

        x86Support = (CheckBox) findViewById(R.id.x86_support);
        x86Support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSetting.x86Support(TTnetDebugActivity.this, isChecked);
            }
        });

        // Listeners are attached first, so restoring a saved setting here fires them if the box
        // starts unchecked, saving the value again and opening the logger.
        if (DebugSetting.isLogOpen(this)) {
            logSwitcher.setChecked(true);
        }

        if (DebugSetting.isX86Support(this)) {
            x86Support.setChecked(true);
        }
    }

    private void openDebug() {
        if (TTNetInit.getEnv() == TTNetInit.ENV.RELEASE) {
            finish();
        } else {
            initView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_ttnet_inner_debug_activity);
        openDebug();
    }
}
