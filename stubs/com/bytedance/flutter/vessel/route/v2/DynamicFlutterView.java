// Stand-in for the Flutter container SDK's (Vessel) page view of a dynamic page. No Dart code is
// drawn: it names the route it shows, under a cover (mCoverView) that the page hides once shown.
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterView;

public class DynamicFlutterView extends FlutterView {
    public final TextView mPageView;
    public final ImageView mCoverView;

    public DynamicFlutterView(Context context, String route) {
        super(context);
        mPageView = new TextView(context);
        mPageView.setGravity(Gravity.CENTER);
        mPageView.setText("Flutter page: " + (route == null ? "/" : route));
        addView(mPageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCoverView = new ImageView(context);
        addView(mCoverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
