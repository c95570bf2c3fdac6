/*
 * Supplies the app's identity to the update library through AppCommonContext: app id, names,
 * version numbers, device id and channel. The application Context is captured once at
 * construction, and every lookup reuses it. Most getters first call PatchProxy.proxy with
 * changeQuickRedirect. When the result reports isSupported, the getter casts result.result to its
 * return type and returns it instead of computing the value. The remaining getters return fixed
 * values directly: the four AB getters return null and getAbFlag returns 0.
 */
package com.bytedance.edu.pony.update

import android.content.Context

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.MetaDataUtil
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.app.common.context.api.AppCommonContext

class UpdateAppCommonContext : AppCommonContext {

    /**
     * This is read from AppUtilsCenter when the object is constructed, so construction depends on
     * AppUtilsCenter already holding the application.
     */
    private val mContext: Context = AppUtilsCenter.getApplication()

    /**
     * This is the fixed app id and is not proxied; getSdkAppId returns the same number as the text
     * "3366".
     */
    override fun getAid() = 3366


    override fun getAppName() : String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16133);
        if(result.isSupported){
            return result.result as String?
        }
        return UiUtil.getString(mContext, R.string.pony_app_name)
    }


    override fun getManifestVersion(): String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16131);
        if(result.isSupported){
            return result.result as String?
        }
        // Unlike its neighbours, this reads the context through getContext(), which returns the
        // same mContext.
        return AppContext.getAppVersionName(getContext());
    }

    override fun getVersionCode() : Int {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16135);
        if(result.isSupported){
            return result.result as Int
        }
        // getVersionCode and getManifestVersionCode compute the same value,
        // AppContext.getAppVersionCode(mContext), so they differ only when the proxy answers one
        // of them.
        return AppContext.getAppVersionCode(mContext);
    }

    override fun getAbFlag(): Long = 0

    override fun getVersion(): String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16134);
        if(result.isSupported){
            return result.result as String?
        }
        // This is looked up by the key "UPDATE_VERSION_NAME" through MetaDataUtil, separately from
        // the version name that getManifestVersion returns.
        return MetaDataUtil.getString(mContext, "UPDATE_VERSION_NAME");
    }

    override fun getManifestVersionCode() : Int {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16128);
        if(result.isSupported){
            return result.result as Int
        }
        return AppContext.getAppVersionCode(mContext);
    }

    override fun getUpdateVersionCode() : Int {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16127);
        if(result.isSupported){
            return result.result as Int
        }
        // This uses AppContext.getUpdateVersionCode, which is a lookup separate from the version
        // code returned by getVersionCode.
        return AppContext.getUpdateVersionCode(mContext);
    }

    override fun getDeviceId(): String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16130);
        if(result.isSupported){
            return result.result as String?
        }
        return BDTracker.getDeviceId()
    }

    override fun getTweakedChannel(): String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16129);
        if(result.isSupported){
            return result.result as String?
        }
        // getTweakedChannel and getChannel both return the runtime package channel, so the two
        // match unless the proxy answers one of them.
        return PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getSdkAppId() : String{
        // This getter is not proxied and is derived from getAid, so it yields "3366".
        return getAid().toString();
    }

    override fun getAbVersion(): String? {
        return null
    }

    override fun getAbGroup(): String? {
        return null
    }

    override fun getAbFeature(): String? {
        return null
    }

    override fun getAbClient(): String? {
        return null
    }

    override fun getStringAppName() : String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16132);
        if(result.isSupported){
            return result.result as String?
        }
        // This reads the same string resource as getAppName, so the two agree unless the proxy
        // answers one of them.
        return UiUtil.getString(mContext, R.string.pony_app_name);
    }

    override fun getChannel(): String? {
        var result=PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,16126);
        if(result.isSupported){
            return result.result as String?
        }
        return PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getFeedbackAppKey() = "pony-android"

    override fun getContext() : Context{
        return mContext;
    }


    /**
     * One static slot consulted by every proxied getter; it stays null unless something outside
     * this class assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
