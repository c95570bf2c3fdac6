// Stand-in for the Mira plugin framework's PluginMultiDex (com.bytedance.mira.multidex), which the
// tree lacks. The runtimes this app supports (ART, API 21+) load every classes*.dex of an apk
// themselves, so there is no secondary dex to install; older runtimes are not supported here.
package com.bytedance.mira.multidex;

import android.content.Context;
import android.os.Build;

import com.bytedance.mira.log.MiraLogger;

public class PluginMultiDex {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MiraLogger.w("mira/multidex", "PluginMultiDex install: secondary dexes are not installed below API 21");
        }
    }
}
