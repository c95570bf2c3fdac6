// Stand-in for the Xiaomi push SDK's intent hand-off (com.xiaomi.mipush.sdk.o, called from its
// HelpActivity trampoline). There is no Xiaomi push service here: the intent that woke the app is
// logged and nothing else is started.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class o {
    private o() {
    }

    public static void a(Context context, Intent intent, Object extra) {
        Log.i("MiPush", "no push service; intent " + intent);
    }
}
