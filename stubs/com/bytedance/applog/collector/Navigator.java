// Stand-in for the outside analytics library's page collector (com.bytedance.applog.collector.Navigator):
// follows the pages the user resumes and leaves, which open and close the sessions.
package com.bytedance.applog.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.applog.IPicker;
import com.bytedance.applog.engine.Session;

public class Navigator implements Application.ActivityLifecycleCallbacks {
    private final IPicker mPicker;

    public Navigator(IPicker picker) {
        mPicker = picker;
    }

    public static void onActivityResumed(String className, int since) {
        Session.onResume();
    }

    public static void onActivityPause(Activity activity) {
        Session.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityResumed(activity.getClass().getName(), activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onActivityPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
