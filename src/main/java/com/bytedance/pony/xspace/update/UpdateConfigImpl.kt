/*
 * Builds the UpdateConfig that the update library reads. It wires in UpdateAppCommonContext and
 * ForceExitHandler, plus the home activity, icon and package name taken from GlobalContextManager.
 * The strategy, city and local-strategy objects are created once per instance, and the same
 * objects go into every built config. Only the top activity is refreshed on each call.
 */
package com.bytedance.pony.xspace.update

import com.bytedance.applog.AppLog
import com.bytedance.pony.xspace.context.GlobalContextManager
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateCityInfo
import com.ss.android.update.UpdateConfig
import com.ss.android.update.UpdateLocalStrategy
import com.ss.android.update.UpdateStrategyInfo

import java.lang.ref.WeakReference

class UpdateConfigImpl : IUpdateConfig {
    private val mUpdateStrategyInfo: UpdateStrategyInfo = UpdateStrategyInfo()
    private val mUpdateCityInfo = UpdateCityInfo()
    private val mUpdateLocalStrategy = UpdateLocalStrategy()

    override fun getUpdateConfig(): UpdateConfig {
        val activityName = GlobalContextManager.homeActivityName()
        val launchResID = GlobalContextManager.launchResID()
        val packageName = GlobalContextManager.packageName()
        // The authority is the package name plus ".provider"; for example, com.example.app gives
        // com.example.app.provider.
        val formalAuthority = "${packageName}.provider"
        // The activity is wrapped weakly so the strategy does not hold it after it closes. It is
        // set on every call, so each build sees the activity that is on top at that moment.
        mUpdateStrategyInfo.currentActivity = WeakReference(GlobalContextManager.getTopActivity())
        mUpdateStrategyInfo.updateNewStrategyEnable = true

        // A new UpdateAppCommonContext is made on each call. The device id here comes from AppLog,
        // while UpdateAppCommonContext reports the one from BDTracker.
        return UpdateConfig.Builder()
            .setAppCommonContext(UpdateAppCommonContext())
                .setIUpdateForceExit(ForceExitHandler)
                .setNotifyIcon(launchResID)
                .setUpdateActivityClassName(activityName)
                .setFormalAuthority(formalAuthority)
                .setUpdateStrategyInfo(mUpdateStrategyInfo)
                .isLocalApp(false)
                .updateCityInfo(mUpdateCityInfo)
                .newUiEnable(false)
                .updateLocalStrategy(mUpdateLocalStrategy)
                .localAppPackageName(packageName)
                .deviceId(AppLog.getDid()).build()
    }
}
