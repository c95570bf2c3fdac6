// Stand-in for the push SDK's click callback (com.bytedance.push.interfaze.OnPushClickListener):
// called when the user taps a push; returns data for the click event.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface OnPushClickListener {
    JSONObject onClickPush(Context context, int pushType, PushBody body);
}
