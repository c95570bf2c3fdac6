/*
 * Starts the Frankie hotfix library at app start and keeps checking for remote patches. init gives
 * Frankie a PonyFrankieConfig before any loadRemotePatch call and loads once straight away. It may
 * then load a local test patch. Last, it registers lifecycle callbacks so that each activity
 * resume starts another remote load, except in local-test builds.
 */
package com.bytedance.edu.pony.main.hotfix

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.frankie.Frankie
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.IDebugService

object PonyFrankieInitHelper {
    fun init(application: Application) {
        Frankie.getInstance().init(PonyFrankieConfig(application))
        Frankie.getInstance().loadRemotePatch()
        // 开启了检测并且指定使用本地补丁文件进行测试
        if (PackageChannelUtil.isLocalTest(application) && PonySpWrapper.getBoolean(
                "load_patch_from_local",
                false
            )
        ) {
            // Clears the flag before loading, so the local patch is tried on only one launch each
            // time the flag is set, even if loading fails.
            PonySpWrapper.putBoolean("load_patch_from_local", false)
            val debugService = ServiceManager.getService(IDebugService::class.java)
            // The toast shows only when the debug service exists and reports success. A missing
            // service just skips the load.
            if (debugService?.loadHotFixPatch(application) == true) {
                ToastUtil.showToast("热修patch已生效！")
            }
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityResumed(activity: Activity) {
                // 不在安装包测试中，轮询热修
                if (!PackageChannelUtil.isLocalTest(application)) {
                    Frankie.getInstance().loadRemotePatch()
                }
            }

        })
    }
}
