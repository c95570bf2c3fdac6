// Stand-in for the push SDK's notification-click activity (com.bytedance.push.notification.PushActivity).
// A tapped notification starts it with the message in its extras (EXTRA_*); it hands the message to
// the click listener that the app gave BDPush's Configuration, which opens the message's open_url,
// and finishes. Without a push set-up it opens the app's launcher activity.
package com.bytedance.push.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.push.BDPush;
import com.bytedance.push.Configuration;
import com.bytedance.push.PushBody;

public class PushActivity extends Activity {
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_OPEN_URL = "open_url";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_PUSH_TYPE = "push_type";

    /** True where the activity only passes the click on and shows nothing itself. */
    protected boolean isPassThrough() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            handleClick(intent);
        }
        finish();
    }

    private void handleClick(Intent intent) {
        PushBody body = new PushBody();
        body.id = intent.getLongExtra(EXTRA_MSG_ID, 0L);
        body.title = intent.getStringExtra(EXTRA_TITLE);
        body.open_url = intent.getStringExtra(EXTRA_OPEN_URL);
        body.extra = intent.getStringExtra(EXTRA_EXTRA);
        int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, 0);
        Configuration configuration = BDPush.getPushService().getConfiguration();
        if (configuration != null && configuration.pushClickListener != null) {
            configuration.pushClickListener.onClickPush(this, pushType, body);
            return;
        }
        Log.w("PushActivity", "push not set up; opening the app");
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
    }
}
