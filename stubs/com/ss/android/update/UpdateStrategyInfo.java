// Stand-in for the app update SDK (com.ss.android.update): where and how update prompts are shown.
package com.ss.android.update;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class UpdateStrategyInfo {
    public WeakReference<Activity> currentActivity;
    public boolean updateNewStrategyEnable;
}
