// Stand-in for the offline-package debug tool's menu (com.bytedance.geckox.debugtool.ui.GeckoDebugMenuActivity),
// the screen the app's debug page opens: it turns the tool on or off and opens the tool's screens:
// the offline package folders, the recorded update-server requests, the recorded channel updates,
// and the update of one channel to a chosen version.
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.GeckoDebugInfo;
import com.bytedance.geckox.debugtool.GeckoDebugTool;

import java.io.File;
import java.util.ArrayList;

public class GeckoDebugMenuActivity extends Activity {
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("GeckoX Debug");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mState.setPadding(padding, padding, padding, padding);
        list.addView(mState);
        list.addView(button("Debug tool on/off", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GeckoDebugTool.isEnable(GeckoDebugMenuActivity.this)) {
                    GeckoDebugTool.disable(GeckoDebugMenuActivity.this);
                } else if (GeckoDebugTool.getDebugConfig() != null) {
                    GeckoDebugTool.enable(GeckoDebugMenuActivity.this, GeckoDebugTool.getDebugConfig());
                }
                showState();
            }
        }));
        list.addView(button("Offline packages", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GeckoLocalFileActivity's FILE ("file") and TYPE ("type") extras, at its first
                // level TYPE_RES ("type_res"): the package root folders.
                Intent intent = new Intent().setClassName(GeckoDebugMenuActivity.this, "com.bytedance.geckox.debugtool.ui.GeckoLocalFileActivity");
                intent.putStringArrayListExtra("file", resRootDirs());
                intent.putExtra("type", "type_res");
                startActivity(intent);
            }
        }));
        list.addView(button("Network requests", open("com.bytedance.geckox.debugtool.ui.GeckoNetRequestListActivity")));
        list.addView(button("Channel update info", open("com.bytedance.geckox.debugtool.ui.ChannelUpdateInfoActivity")));
        list.addView(button("Update a channel to a version", open("com.bytedance.geckox.debugtool.ui.GeckoXUpdateTargetChannelActivity")));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        showState();
    }

    private void showState() {
        mState.setText(GeckoDebugTool.isEnable(this) ? "Debug tool: on" : "Debug tool: off");
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }

    private View.OnClickListener open(final String activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(GeckoDebugMenuActivity.this, activity));
            }
        };
    }

    /**
     * The package folders of every client the tool has seen, and of its own config.
     */
    private ArrayList<String> resRootDirs() {
        ArrayList<String> dirs = new ArrayList<>();
        for (GeckoDebugInfo info : GeckoDebugTool.getRegisterDebugInfo()) {
            GeckoConfig config = info == null ? null : info.getGeckoConfig();
            if (config != null) {
                add(dirs, config.getResRootDir());
            }
        }
        if (GeckoDebugTool.getDebugConfig() != null) {
            add(dirs, GeckoDebugTool.getDebugConfig().getResRootDir());
        }
        return dirs;
    }

    private static void add(ArrayList<String> dirs, File dir) {
        if (dir != null && !dirs.contains(dir.getAbsolutePath())) {
            dirs.add(dir.getAbsolutePath());
        }
    }
}
