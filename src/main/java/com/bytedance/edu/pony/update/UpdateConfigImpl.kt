/*
 * Builds the UpdateConfig that the update library reads. The config wires in a new
 * UpdateAppCommonContext, a force-exit handler, the launcher icon and the main activity class name
 * from IMainService. Its authority is the package name plus ".provider". The strategy, city and
 * local-strategy objects are created once per instance and passed into every config built.
 * getUpdateConfig changes mUpdateStrategyInfo on each call before handing it over. As elsewhere,
 * PatchProxy.proxy is consulted first, and a supported result replaces the whole config.
 */
package com.bytedance.edu.pony.update

import android.content.Context

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.framework.utils.ProcessUtil
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IMainService
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.IUpdateForceExit
import com.ss.android.update.UpdateCityInfo
import com.ss.android.update.UpdateConfig
import com.ss.android.update.UpdateLocalStrategy
import com.ss.android.update.UpdateStrategyInfo

import java.lang.ref.WeakReference

class UpdateConfigImpl : IUpdateConfig {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }



    /**
     * These objects live as long as this instance and are shared by every config it builds;
     * getUpdateConfig overwrites currentActivity and updateNewStrategyEnable on this one each
     * time.
     */
    private val mUpdateStrategyInfo = UpdateStrategyInfo()
    private val mUpdateCityInfo = UpdateCityInfo()
    private val mUpdateLocalStrategy = UpdateLocalStrategy()



    override fun getUpdateConfig(): UpdateConfig {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16137);
        if(result.isSupported){
            return result.result as UpdateConfig
        }
         var ic_launcher : Int = R.mipmap.ic_launcher;
        val packageName = AppUtilsCenter.getApplication().packageName
        // For a package named "a.b", the authority is "a.b.provider".
        val formalAuthority = "$packageName.provider"
        // Only a weak reference to the top activity at call time is stored, so the config does not
        // keep that activity alive.
        mUpdateStrategyInfo.currentActivity = WeakReference(AppUtilsCenter.getTopActivity())
        mUpdateStrategyInfo.updateNewStrategyEnable=true
        // ServiceManager is asked for IMainService on every call, so the main activity class name
        // reflects whatever service is registered at that moment.
        val config = UpdateConfig.Builder()
                .setAppCommonContext(UpdateAppCommonContext())
                .setIUpdateForceExit(object : IUpdateForceExit {
                    override fun forceExitApp(context: Context) {
                        // Inside the anonymous object, `this` is the IUpdateForceExit handler,
                        // while changeQuickRedirect resolves to the companion field of
                        // UpdateConfigImpl.
                        var forceExitResult=PatchProxy.proxy(arrayOf(context),this,changeQuickRedirect,false,16136);
                        if(forceExitResult.isSupported){
                            return
                        }
                        // When the proxy does not handle it, the handler ends the app's own
                        // process through ProcessUtil.killSelf.
                        ProcessUtil.killSelf(context)
                    }

                })
                .setNotifyIcon(ic_launcher)
                .setUpdateActivityClassName(
                        ServiceManager.getService(IMainService::class.java).mainActivityClassName())
                .setFormalAuthority(formalAuthority)
                .setUpdateStrategyInfo(mUpdateStrategyInfo)
                .isLocalApp(false)
                .updateCityInfo(mUpdateCityInfo)
                .newUiEnable(false)
                .updateLocalStrategy(mUpdateLocalStrategy)
                .localAppPackageName(packageName)
                .build()
        return config
    }

}
