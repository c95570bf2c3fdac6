// Stand-in for the Flutter container SDK's (Vessel) info panel entry that opens something: a title
// with an arrow, which runs its click listener when tapped.
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ArrowItem extends PanelItem {
    private final String mTitle;
    private final View.OnClickListener mListener;

    public ArrowItem(String title, View.OnClickListener listener) {
        mTitle = title;
        mListener = listener;
    }

    @Override
    public View makeItemView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(mTitle + "  >");
        view.setOnClickListener(mListener);
        return view;
    }
}
