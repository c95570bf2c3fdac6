// Stand-in for the Flutter container SDK's (Vessel) info panel entry with a switch: a title and a
// switch set to the given state, which tells its listener when toggled.
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SwitchItem extends PanelItem {
    private final String mTitle;
    private final boolean mChecked;
    private final CompoundButton.OnCheckedChangeListener mListener;

    public SwitchItem(String title, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        mTitle = title;
        mChecked = checked;
        mListener = listener;
    }

    @Override
    public View makeItemView(Context context) {
        Switch view = new Switch(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(mTitle);
        view.setChecked(mChecked);
        view.setOnCheckedChangeListener(mListener);
        return view;
    }
}
