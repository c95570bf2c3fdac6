// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): keeps the handler objects (global, or
// bound to a Lifecycle), the events pages may receive, and runs a named bridge method on the
// handler that serves it. Methods are found through the generated BridgeIndex_* classes, or else
// through the @BridgeMethod annotations of the handler classes.
package com.bytedance.sdk.bridge

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.model.BridgeMonitorInfo
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object BridgeManager {
    private const val INDEX_MANAGER = "com.bytedance.sdk.bridge.BridgeIndexManager"

    private val globalBridges = CopyOnWriteArrayList<Any>()
    private val lifecycleBridges = CopyOnWriteArrayList<Any>()
    private val events = ConcurrentHashMap<String, String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var initialized = false
    @Volatile
    var bridgeConfig: BridgeConfig? = null
        private set
    @Volatile
    var bridgeLazyConfig: BridgeLazyConfig? = null
        private set

    private val indices: List<IBridgeIndex> by lazy {
        try {
            @Suppress("UNCHECKED_CAST")
            Class.forName(INDEX_MANAGER).getMethod("getIBridgeIndices").invoke(null) as List<IBridgeIndex>
        } catch (t: Throwable) {
            emptyList()
        }
    }

    /** Runs the app's BridgeService set-up once, if the app registered one. */
    @JvmStatic
    fun init() {
        if (initialized) {
            return
        }
        synchronized(this) {
            if (initialized) {
                return
            }
            initialized = true
            val service = ServiceManager.getService(BridgeService::class.java) ?: return
            bridgeConfig = service.initBridgeConfig()
            bridgeLazyConfig = service.initBridgeLazyConfig()
            service.initBridgeSDK()
        }
    }

    /** Declares an event that pages may receive, with the privilege a page needs for it. */
    @JvmStatic
    fun registerEvent(notifyEventName: String, privilege: String) {
        events[notifyEventName] = privilege
    }

    /** The privilege of a registered event, or null when the event was never registered. */
    @JvmStatic
    fun getEventPrivilege(eventName: String): String? = events[eventName]

    /** A handler that serves every page for the life of the process. */
    @JvmStatic
    fun registerGlobalBridge(bridgeModule: Any) {
        if (!globalBridges.contains(bridgeModule)) {
            globalBridges.add(bridgeModule)
        }
    }

    /** A handler that serves pages until the lifecycle is destroyed. */
    @JvmStatic
    fun registerBridgeWithLifeCycle(bridgeModule: Any, lifecycle: Lifecycle) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (!lifecycleBridges.contains(bridgeModule)) {
            lifecycleBridges.add(bridgeModule)
        }
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unregister(bridgeModule)
                    source.lifecycle.removeObserver(this)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycle.addObserver(observer)
        } else {
            mainHandler.post { lifecycle.addObserver(observer) }
        }
    }

    @JvmStatic
    fun unregister(bridgeModule: Any) {
        lifecycleBridges.remove(bridgeModule)
        globalBridges.remove(bridgeModule)
    }

    /** The handler object and method that serve a bridge name; the latest registered handler wins. */
    @JvmStatic
    fun findMethod(name: String): Pair<Any, BridgeMethodInfo>? {
        val modules = lifecycleBridges.reversed() + globalBridges.reversed()
        for (module in modules) {
            val info = findInIndex(module.javaClass, name) ?: findByAnnotation(module.javaClass, name)
            if (info != null) {
                return module to info
            }
        }
        return null
    }

    /**
     * Runs the bridge method with the params of the call. The method itself answers through the
     * context; a missing method, bad params or a failure answer here.
     */
    @JvmStatic
    fun call(name: String, params: JSONObject?, context: IBridgeContext, authenticator: ((BridgeMethodInfo) -> Boolean)? = null) {
        init()
        val found = findMethod(name)
        if (found == null) {
            report(name, context, BridgeResult.CODE_NOT_FOUND, "method not found: $name")
            context.callback(BridgeResult.createMethodNotFoundResult("method not found: $name"))
            return
        }
        val (module, info) = found
        if (authenticator != null && !authenticator(info)) {
            report(name, context, BridgeResult.CODE_NO_PRIVILEGE, "no privilege: $name")
            context.callback(BridgeResult.createNoPrivilegeResult("no privilege: $name"))
            return
        }
        val args = try {
            buildArgs(info, params ?: JSONObject(), context)
        } catch (e: IllegalArgumentException) {
            report(name, context, BridgeResult.CODE_PARAMS_ERROR, e.message)
            context.callback(BridgeResult.createParamsErrorResult(e.message))
            return
        }
        try {
            val method = info.method
            method.isAccessible = true
            val result = method.invoke(module, *args)
            if (result is BridgeResult) {
                context.callback(result)
            }
        } catch (t: Throwable) {
            val cause = (t as? java.lang.reflect.InvocationTargetException)?.targetException ?: t
            report(name, context, BridgeResult.CODE_ERROR, cause.toString())
            context.callback(BridgeResult.createErrorResult(cause.toString()))
        }
    }

    private fun report(name: String, context: IBridgeContext, code: Int, message: String?) {
        val interceptor = bridgeConfig?.bridgeMonitorInterceptor ?: return
        val url = try {
            context.webView?.url
        } catch (t: Throwable) {
            null
        }
        interceptor.bridgeMonitorInfo(BridgeMonitorInfo(name, url, code, message ?: ""))
    }

    private fun findInIndex(clazz: Class<*>, name: String): BridgeMethodInfo? {
        for (index in indices) {
            val map = HashMap<Class<*>, SubscriberInfo>()
            try {
                index.getSubscriberInfoMap(map, name)
            } catch (t: Throwable) {
                continue
            }
            val info = map[clazz]?.getMethodInfo(name)
            if (info != null) {
                return info
            }
        }
        return null
    }

    private fun findByAnnotation(clazz: Class<*>, name: String): BridgeMethodInfo? {
        for (method in clazz.methods) {
            val annotation = method.getAnnotation(BridgeMethod::class.java) ?: continue
            if (annotation.value != name) {
                continue
            }
            val params = method.parameterAnnotations.mapIndexed { i, annotations ->
                when {
                    annotations.any { it is BridgeContext } -> BridgeParamInfo(BridgeParamInfo.PARAM_CONTEXT)
                    else -> {
                        val paramName = annotations.filterIsInstance<BridgeParam>().firstOrNull()?.value
                        BridgeParamInfo(BridgeParamInfo.PARAM_VALUE, method.parameterTypes[i], paramName, null, false)
                    }
                }
            }.toTypedArray()
            return BridgeMethodInfo(method, name, annotation.privilege, annotation.sync, params)
        }
        return null
    }

    private fun buildArgs(info: BridgeMethodInfo, params: JSONObject, context: IBridgeContext): Array<Any?> {
        val infos = info.paramInfos ?: emptyArray()
        return Array(infos.size) { i ->
            val p = infos[i]
            if (p.paramType == BridgeParamInfo.PARAM_CONTEXT) {
                context
            } else if (p.name == BridgeParamInfo.ALL_PARAMS) {
                params
            } else {
                val raw = if (p.name == null || params.isNull(p.name)) null else params.opt(p.name)
                if (raw == null && p.isRequired) {
                    throw IllegalArgumentException("missing param: ${p.name}")
                }
                convert(raw ?: p.defaultValue, p.type)
            }
        }
    }

    private fun convert(value: Any?, type: Class<*>?): Any? {
        return when (type) {
            null -> value
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: if (type.isPrimitive) 0 else null
            java.lang.Long.TYPE, java.lang.Long::class.java -> (value as? Number)?.toLong() ?: value?.toString()?.toLongOrNull() ?: if (type.isPrimitive) 0L else null
            java.lang.Double.TYPE, java.lang.Double::class.java -> (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: if (type.isPrimitive) 0.0 else null
            java.lang.Float.TYPE, java.lang.Float::class.java -> (value as? Number)?.toFloat() ?: value?.toString()?.toFloatOrNull() ?: if (type.isPrimitive) 0f else null
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> when (value) {
                is Boolean -> value
                is Number -> value.toInt() != 0
                is String -> value == "true" || value == "1"
                else -> if (type.isPrimitive) false else null
            }
            String::class.java -> value?.toString()
            JSONObject::class.java -> value as? JSONObject ?: (value as? String)?.let { runCatching { JSONObject(it) }.getOrNull() }
            JSONArray::class.java -> value as? JSONArray ?: (value as? String)?.let { runCatching { JSONArray(it) }.getOrNull() }
            else -> value
        }
    }
}
