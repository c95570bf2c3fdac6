/*
 * Applies receiver-related crash fixes to the application once the plugin is started. init must
 * run before start, because start passes the stored Application to both optimizers.
 */
package com.bytedance.platform.godzilla.crash;

import android.app.Application;
import android.os.Build;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.sysoptimizer.HWReceiverCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

public class HWReceiverCrashPlugin extends BasePlugin {

    private Application mApplication;

    @Override
    public void init(Application application) {
        super.init(application);
        // Kept for start, which passes it on to the optimizers. If start ran without init, they
        // would receive null.
        mApplication = application;
    }

    @Override
    public void start() {
        super.start();
        // ReceiverRegisterCrashOptimizer.fix runs only on API 22 or 23.
        // HWReceiverCrashOptimizer.fix on the next line runs on every API level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1/*22*/
        || Build.VERSION.SDK_INT == Build.VERSION_CODES.M/*23*/) {	 
			ReceiverRegisterCrashOptimizer.fix(mApplication);
		}
		HWReceiverCrashOptimizer.fix(mApplication);
    }

    @Override
    public String getName() {
        return "HWReceiverCrashPlugin";
    }
}
