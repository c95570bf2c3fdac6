/*
 * Supplies the update library with the app's identity: channel, names, version numbers, device id
 * and fixed keys. The values come from the application context, manifest metadata and
 * GlobalContextManager. Every getter reads its value on each call, except the context, which is
 * taken once at construction. The A/B getters return null or 0, so no experiment data is reported.
 */
package com.bytedance.pony.xspace.update

import android.content.Context

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.MetaDataUtil
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.pony.xspace.context.GlobalContextManager
import com.bytedance.services.app.common.context.api.AppCommonContext

class UpdateAppCommonContext : AppCommonContext {

    /**
     * The context is fetched once when the object is built and shared by every getter below.
     */
    private val mContext: Context = AppUtilsCenter.getApplication()

    /**
     * This returns the same runtime channel as getChannel, so both getters always report one
     * value.
     */
    override fun getTweakedChannel(): String {
        return PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getStringAppName(): String {
        return GlobalContextManager.appName()
    }

    override fun getChannel(): String {
        return PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getManifestVersion(): String {
        // The context property resolves to getContext() and so to mContext.
        return AppContext.getAppVersionName(context)
    }

    override fun getManifestVersionCode(): Int {
        return AppContext.getAppVersionCode(mContext)
    }

    override fun getUpdateVersionCode(): Int {
        return AppContext.getUpdateVersionCode(mContext)
    }

    /**
     * The version name is read from the UPDATE_VERSION_NAME metadata entry, and the declared
     * return type allows null.
     */
    override fun getVersion(): String? {
        return MetaDataUtil.getString(mContext, "UPDATE_VERSION_NAME")
    }

    override fun getDeviceId(): String {
        return BDTracker.getDeviceId()
    }

    override fun getAbClient(): String? {
        return null
    }

    override fun getAbFeature(): String? {
        return null
    }

    override fun getAbFlag(): Long {
        return 0L
    }

    override fun getAbGroup(): String? {
        return null
    }

    override fun getAbVersion(): String? {
        return null
    }

    override fun getSdkAppId(): String {
        return "YOUR_SDK_APP_ID"
    }

    override fun getAppName(): String {
        return GlobalContextManager.appName()
    }

    override fun getVersionCode(): Int {
        return AppContext.getAppVersionCode(mContext)
    }

    override fun getAid(): Int {
        return 0
    }

    override fun getFeedbackAppKey(): String {
        return "YOUR_FEEDBACK_APP_KEY"
    }
}
