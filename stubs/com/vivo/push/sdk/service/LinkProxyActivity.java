// Stand-in for the vivo push SDK's link trampoline (com.vivo.push.sdk.service.LinkProxyActivity).
// There is no vivo push service to wake here: the activity shows nothing and finishes.
package com.vivo.push.sdk.service;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LinkProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VivoPush", "no push service; intent " + getIntent());
        finish();
    }
}
