/*
 * Parses plugin APKs with the platform PackageParser and answers PackageManager-style queries
 * about their components. resolve() drops any earlier registration for the plugin's package,
 * parses the APK, and categoryComponent() indexes its activities, receivers, services and
 * providers in four resolvers before storing the parsed Package in mPackages. The lookup and query
 * methods then read from those resolvers or from mPackages and turn parsed entries into info
 * objects through ComponentInfoGenerator. Every read or write of mPackages and the resolvers holds
 * the lock on mPackages.
 */
package com.bytedance.mira.pm

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageParser
import android.content.pm.PackageParser.Package
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics

import com.bytedance.common.utility.Logger
import com.bytedance.mira.Mira
import com.bytedance.mira.helper.PluginDirHelper
import com.bytedance.mira.log.MiraLogger
import com.bytedance.mira.log.event.MiraEvent
import com.bytedance.mira.plugin.Plugin
import com.bytedance.mira.plugin.PluginManager
import com.bytedance.mira.pm.filters.ActivityResolver
import com.bytedance.mira.pm.filters.ComponentResolver
import com.bytedance.mira.pm.filters.ProviderResolver
import com.bytedance.mira.pm.filters.ProviderResolverCompat
import com.bytedance.mira.pm.filters.ServiceResolver
import com.bytedance.mira.util.OSUtil
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

/**
 * 手动解析apk信息
 */

object PluginComponentResolver {

    private const val TAG: String = "PluginComponentResolver"
    /**
     * Parsed packages keyed by their own packageName; this map is also the lock object guarding
     * itself and all four resolvers below.
     */
    private val mPackages = HashMap<String, Package>()

    private val mActivityResolver = ActivityResolver()
    private val mServiceResolver = ServiceResolver()
    /**
     * Receivers are kept in a second ActivityResolver because the parser represents them as
     * PackageParser.Activity entries, which getReceiverInfo casts back to.
     */
    private val mReceiverResolver = ActivityResolver()
    /**
     * The provider resolver type is fixed once, when the object is initialized, from
     * OSUtil.isAndroidKHigher(); the rest of the code uses it only through ComponentResolver.
     */
    private val mProviderResolver: ComponentResolver = if (OSUtil.isAndroidKHigher()) {
        ProviderResolver()
    } else {
        ProviderResolverCompat()
    }

    /**
     * Returns true even when the source file is missing, empty or parses to null; in those cases
     * the earlier registration has already been removed, so the plugin ends up with no components.
     * Returns false only when something throws.
     */
    fun resolve(plugin: Plugin): Boolean {
        try { // parse plugin apk
            val start = System.nanoTime()
            // Clearing first means resolving a new version replaces, rather than adds to, the
            // previous version's components.
            removePackage(plugin.mPackageName)
            val sourceFile =
                PluginDirHelper.getSourceFile(plugin.mPackageName, plugin.mVersionCode)
            if (!TextUtils.isEmpty(sourceFile) && File(sourceFile).exists()) {
                val p = parsePackage(sourceFile)
                if (p != null) {
                    // The parser keeps the <application> meta-data in mAppMetaData, not in applicationInfo.
                    plugin.mReleaseBuild = getReleaseBuild(ComponentInfoGenerator.generateApplicationInfo(p, PackageManager.GET_META_DATA))
                    // Runs only after mReleaseBuild is set, so a plugin whose components are
                    // registered always has that field filled in by this call.
                    categoryComponent(p)
                }
            }
            val duration = System.nanoTime() - start
            val event = MiraEvent("mira_ppm_resolve")
            // The metric key joins package and version, e.g. package a.b.c at version 3 gives
            // "a.b.c-3"; the value is the elapsed time in nanoseconds.
            event.putMetric("${plugin.mPackageName}-${plugin.mVersionCode}", duration)
            event.submit()
            return true
        } catch (e: Exception) {
            // Removes whatever is stored under this package name at the moment of the exception
            // before reporting failure.
            removePackage(plugin.mPackageName)
            MiraLogger.e("mira/ppm", "PluginComponentResolver resolve plugin apk failed: " + plugin.mPackageName, e)
            return false
        }
    }

    /**
     * Both branches pass flags 0; a null result is treated by resolve as nothing to register.
     */
    private fun parsePackage(apkPath: String): Package? {
        return if (OSUtil.isAndroidLHigher()) {
            PackageParser().parsePackage(File(apkPath), 0)
        } else {
            val metrics = DisplayMetrics()
            // setToDefaults fills the metrics with default values rather than the device's real
            // display values.
            metrics.setToDefaults()
            val path = File(apkPath).path
            // This SDK's PackageParser lacks the pre-L forms, so they are reached by reflection.
            val parser = PackageParser::class.java.getConstructor(String::class.java).newInstance(path)
            PackageParser::class.java.getMethod("parsePackage", File::class.java, String::class.java, DisplayMetrics::class.java, Int::class.javaPrimitiveType)
                .invoke(parser, File(apkPath), path, metrics, 0) as Package?
        }
    }

    /**
     * Adds each non-null component under its kind label, then records p, all inside one critical
     * section so readers see either none or all of the package. removePackage later finds p only
     * if p.packageName equals the mPackageName that resolve passed.
     */
    private fun categoryComponent(p: Package) {
        synchronized(mPackages) {
            if (p.activities != null && p.activities.size > 0) {
                for (activity in p.activities) {
                    if (activity != null) {
                        mActivityResolver.addComponent(activity, "activity")
                    }
                }
            }
            if (p.receivers != null && p.receivers.size > 0) {
                for (activity in p.receivers) {
                    if (activity != null) {
                        mReceiverResolver.addComponent(activity, "receiver")
                    }
                }
            }
            if (p.services != null && p.services.size > 0) {
                for (service in p.services) {
                    if (service != null) {
                        mServiceResolver.addComponent(service, "service")
                    }
                }
            }
            if (p.providers != null && p.providers.size > 0) {
                for (provider in p.providers) {
                    if (provider != null) {
                        mProviderResolver.addComponent(provider, "provider")
                    }
                }
            }
            // Stored last, after every component has been indexed.
            mPackages[p.packageName] = p
        }
    }

    /**
     * A null or empty name returns at once and an unknown name does nothing. Components are taken
     * out of the same resolvers they were added to, with the same null checks, before the map
     * entry is dropped.
     */
    private fun removePackage(packageName: String?) {
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        synchronized(mPackages) {
            val p = mPackages[packageName]
            if (p != null) {
                if (p.activities != null && p.activities.size > 0) {
                    for (activity in p.activities) {
                        if (activity != null) {
                            mActivityResolver.removeComponent(activity)
                        }
                    }
                }
                if (p.receivers != null && p.receivers.size > 0) {
                    for (activity in p.receivers) {
                        if (activity != null) {
                            mReceiverResolver.removeComponent(activity)
                        }
                    }
                }
                if (p.services != null && p.services.size > 0) {
                    for (service in p.services) {
                        if (service != null) {
                            mServiceResolver.removeComponent(service)
                        }
                    }
                }
                if (p.providers != null && p.providers.size > 0) {
                    for (provider in p.providers) {
                        if (provider != null) {
                            mProviderResolver.removeComponent(provider)
                        }
                    }
                }
                mPackages.remove(packageName)
            }
        }
    }

    /**
     * Gives null for a package that was never resolved or whose parse produced nothing; flags go
     * to ComponentInfoGenerator unchanged.
     */
    fun getPackageInfo(packageName: String?, flags: Int): PackageInfo? {
        synchronized(mPackages) {
            val p = mPackages[packageName]
            return if (p != null) {
                ComponentInfoGenerator.generatePackageInfo(p, flags)
            } else null
        }
    }

    // Bundle.putAll 的代理：先设置 ClassLoader 再合并，出错时只记录日志
    @Proxy("putAll")
    @TargetClass(value = "android.os.Bundle")
    @JvmStatic
    fun com_bytedance_mira_pm_PluginComponentResolver_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_putAll(dest: Bundle?, source: Bundle) {
        try {
            // When getContext() returns null, source keeps whatever class loader it already had.
            BadParcelableCrashOptimizer.getContext()?.let { source.classLoader = it.classLoader }
            // A null dest throws here and is caught below, so the merge is skipped with only a log
            // line.
            dest!!.putAll(source)
        } catch (e: Exception) {
            Logger.e("putAll", "exception:$e")
        } catch (e: Error) {
            Logger.e("putAll", "error:$e")
        }
    }


    /**
     * Three outcomes: a loaded plugin gets its own generated info; any other name with
     * GET_META_DATA gets a copy of the host's ApplicationInfo with plugin meta-data merged in;
     * otherwise null.
     */
    fun getApplicationInfo(packageName: String?, flags: Int): ApplicationInfo? {
        synchronized(mPackages) {
            val p = mPackages[packageName]
            if (p != null) {
                return ComponentInfoGenerator.generateApplicationInfo(p, flags)
            }
            if (flags and PackageManager.GET_META_DATA != 0) {
                // The host application's info is the base whenever the requested name is not a
                // loaded plugin.
                val info = ApplicationInfo(Mira.getAppContext().applicationInfo)
                // Ensures the merge below always has a non-null target bundle.
                if (info.metaData == null) {
                    info.metaData = Bundle()
                }
                // 把插件中<meta-data>的内容设置给ApplicationInfo
                for (loadedPackage in mPackages.values) {
                    // This checks the requested packageName, not loadedPackage, so either every loaded
                    // plugin's app meta-data is merged or none is. On a duplicate key the value
                    // from whichever package is iterated later wins, and HashMap order is
                    // unspecified.
                    if (PluginManager.getInstance().isPluginPackage(packageName)) {
                        if (loadedPackage.mAppMetaData != null && !loadedPackage.mAppMetaData.isEmpty())
                            com_bytedance_mira_pm_PluginComponentResolver_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_putAll(info.metaData, loadedPackage.mAppMetaData)
                    }
                }
                return info
            }
        }
        return null
    }

    /**
     * Tries the exact component name first and then getCoupledComponent on the same resolver; null
     * from both gives null.
     */
    fun getActivityInfo(name: ComponentName, flags: Int): ActivityInfo? {
        synchronized(mPackages) {
            var a = mActivityResolver.getComponent(name) as PackageParser.Activity?
            if (a == null) {
                a = mActivityResolver.getCoupledComponent(name) as PackageParser.Activity?
            }
            if (a != null) {
                return ComponentInfoGenerator.generateActivityInfo(a, flags)
            }
        }
        return null
    }

    /**
     * Same two-step lookup as getActivityInfo, against the service resolver.
     */
    fun getServiceInfo(name: ComponentName, flags: Int): ServiceInfo? {
        synchronized(mPackages) {
            var a = mServiceResolver.getComponent(name) as PackageParser.Service?
            if (a == null) {
                a = mServiceResolver.getCoupledComponent(name) as PackageParser.Service?
            }
            if (a != null) {
                return ComponentInfoGenerator.generateServiceInfo(a, flags)
            }
        }
        return null
    }

    /**
     * Same two-step lookup as getActivityInfo, against the receiver resolver, and the result is
     * also an ActivityInfo.
     */
    fun getReceiverInfo(name: ComponentName, flags: Int): ActivityInfo? {
        synchronized(mPackages) {
            var a = mReceiverResolver.getComponent(name) as PackageParser.Activity?
            if (a == null) {
                a = mReceiverResolver.getCoupledComponent(name) as PackageParser.Activity?
            }
            if (a != null) {
                return ComponentInfoGenerator.generateActivityInfo(a, flags)
            }
        }
        return null
    }

    /**
     * Same two-step lookup as getActivityInfo, against the provider resolver chosen at
     * initialization.
     */
    fun getProviderInfo(name: ComponentName, flags: Int): ProviderInfo? {
        synchronized(mPackages) {
            var a = mProviderResolver.getComponent(name) as PackageParser.Provider?
            if (a == null) {
                a = mProviderResolver.getCoupledComponent(name) as PackageParser.Provider?
            }
            if (a != null) {
                return ComponentInfoGenerator.generateProviderInfo(a, flags)
            }
        }
        return null
    }

    /**
     * An intent with a component yields a list of zero or one entry; other intents are matched by
     * the activity resolver, limited to one package's activities when that package is loaded.
     */
    fun queryIntentActivities(intent: Intent, resolvedType: String?, flags: Int): List<ResolveInfo> {
        var intent = intent
        var comp = intent.getComponent()
        // Only when the intent has no component and the OSUtil check passes is the selector used
        // in place of the intent, both for the component and for the later package and filter
        // matching.
        if (comp == null && OSUtil.isAndroidI_MR1Higher()
            && intent.selector != null) {
            intent = intent.selector
            comp = intent.getComponent()
        }
        if (comp != null) {
            val result: MutableList<ResolveInfo> = ArrayList(1)
            val ai = getActivityInfo(comp, flags)
            if (ai != null) {
                val ri = ResolveInfo()
                ri.activityInfo = ai
                result.add(ri)
            }
            return result
        }
        synchronized(mPackages) {
            val pkgName = intent.getPackage()
            return if (!TextUtils.isEmpty(pkgName)) {
                // A package name that is not a loaded plugin falls back to matching across every
                // registered activity instead of returning an empty list.
                val p = mPackages[pkgName] ?: return mActivityResolver.queryIntent(intent, resolvedType, flags)
                mActivityResolver.queryIntentForPackage(intent, resolvedType, p.activities, flags)
            } else mActivityResolver.queryIntent(intent, resolvedType, flags)
        }
    }

    /**
     * Mirrors queryIntentActivities, using getServiceInfo for an intent with a component and the
     * service resolver otherwise.
     */
    fun queryIntentServices(intent: Intent, resolvedType: String?, flags: Int): List<ResolveInfo> {
        var intent = intent
        var comp = intent.component
        if (comp == null && OSUtil.isAndroidI_MR1Higher() && intent.selector != null) {
            intent = intent.selector
            comp = intent.component
        }
        if (comp != null) {
            val result: MutableList<ResolveInfo> = ArrayList(1)
            val si = getServiceInfo(comp, flags)
            if (si != null) {
                val ri = ResolveInfo()
                ri.serviceInfo = si
                result.add(ri)
            }
            return result
        }
        synchronized(mPackages) {
            val pkgName = intent.getPackage()
            return if (!TextUtils.isEmpty(pkgName)) {
                // As with activities, an unknown package name falls back to matching across all
                // registered services.
                val p = mPackages[pkgName] ?: return mServiceResolver.queryIntent(intent, resolvedType, flags)
                mServiceResolver.queryIntentForPackage(intent, resolvedType, p.services, flags)
            } else mServiceResolver.queryIntent(intent, resolvedType, flags)
        }
    }

    /**
     * Takes the first entry in the order queryIntentActivities returns; no further ranking is done
     * here.
     */
    fun resolveIntent(intent: Intent, resolvedType: String?, flags: Int): ResolveInfo? {
        val activities = queryIntentActivities(intent, resolvedType, flags)
        return if (activities != null && activities.size > 0) {
            activities[0]
        } else null
    }

    /**
     * Takes the first entry in the order queryIntentServices returns, or null when nothing
     * matches.
     */
    fun resolveService(intent: Intent, resolvedType: String?, flags: Int): ResolveInfo? {
        val services = queryIntentServices(intent, resolvedType, flags)
        return if (services != null && services.size > 0) {
            services[0]
        } else null
    }

    /**
     * Generates a ProviderInfo for every provider of every loaded package until one's authority
     * matches, so the first match in HashMap iteration order wins. A null authority matches only a
     * provider whose generated authority is also null, since TextUtils.equals treats two nulls as
     * equal.
     */
    fun resolveContentProvider(authority: String?, flags: Int): ProviderInfo? {
        synchronized(mPackages) {
            for (p in mPackages.values) {
                if (p.providers != null && p.providers.size > 0) {
                    for (provider in p.providers) {
                        val pi = ComponentInfoGenerator.generateProviderInfo(provider, flags)
                        if (pi != null && TextUtils.equals(authority, pi.authority)) {
                            return pi
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns each receiver's class name with copies of its intent filters, made through
     * IntentFilter's copy constructor, so callers never hold the parsed package's own filter
     * objects. An unknown package or one without receivers gives an empty list.
     */
    fun getReceivers(packageName: String?, flags: Int): List<ReceiverInfo> {
        synchronized(mPackages) {
            val p = mPackages[packageName]
            if (p != null) {
                if (p.receivers != null && p.receivers.size > 0) {
                    val result: MutableList<ReceiverInfo> = ArrayList()
                    for (activity in p.receivers) {
                        val intentFilters: MutableList<IntentFilter> = ArrayList()
                        for (intentFilter in activity.intents) {
                            intentFilters.add(IntentFilter(intentFilter))
                        }
                        result.add(ReceiverInfo(activity.className, intentFilters))
                    }
                    return result
                }
            }
        }
        return emptyList<ReceiverInfo>()
    }

    /**
     * A null or empty processName keeps every provider whose info could be generated; otherwise,
     * e.g. "a.b.c:remote", only providers whose generated processName equals it are kept.
     */
    fun getProviders(packageName: String?, processName: String?, flags: Int): List<ProviderInfo> {
        synchronized(mPackages) {
            val p = mPackages[packageName]
            if (p != null) {
                if (p.providers != null && p.providers.size > 0) {
                    val result: MutableList<ProviderInfo> = ArrayList()
                    for (provider in p.providers) {
                        val pi = ComponentInfoGenerator.generateProviderInfo(provider, flags)
                        if (pi != null
                            && (TextUtils.isEmpty(processName) || TextUtils.equals(processName, pi.processName))) {
                            result.add(pi)
                        }
                    }
                    return result
                }
            }
        }
        return emptyList()
    }

    /**
     * Reads sld_release_build from the application meta-data, giving "empty" when the key is
     * absent. Any throwable, such as from a null info or a null metaData bundle, yields that
     * throwable's toString text instead.
     */
    private fun getReleaseBuild(info: ApplicationInfo?): String? {
        return try {
            info!!.metaData.getString("sld_release_build", "empty")
        } catch (e: Throwable) {
            "${e}"
        }
    }

    private val instance: PluginComponentResolver = PluginComponentResolver
    @JvmStatic
    fun getInstance(): PluginComponentResolver {
        return instance
    }
}
