// Stand-in for the Flutter container SDK's (Vessel) info panel entry that expands: a title that,
// when tapped, shows or hides its lines.
package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandItem extends PanelItem {
    private final String mTitle;
    private final List<String> mLines;

    public ExpandItem(String title, List<String> lines) {
        mTitle = title;
        mLines = lines == null ? new ArrayList<String>() : new ArrayList<>(lines);
    }

    @Override
    public View makeItemView(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setText(mTitle + "  +");
        final TextView content = new TextView(context);
        content.setPadding(padding * 2, 0, padding, padding);
        content.setText(TextUtils.join("\n", mLines));
        content.setVisibility(View.GONE);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = content.getVisibility() != View.VISIBLE;
                content.setVisibility(expand ? View.VISIBLE : View.GONE);
                title.setText(mTitle + (expand ? "  -" : "  +"));
            }
        });
        layout.addView(title);
        layout.addView(content);
        return layout;
    }
}
