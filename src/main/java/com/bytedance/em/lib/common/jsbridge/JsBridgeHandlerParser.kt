/*
 * Reads a @Handler-annotated class by reflection into a map from action name to a model of the
 * method and its parameters. The constructor copies the class-level URL settings, then visits the
 * class's own declared methods and registers each one that carries @Action. Each registered
 * method's parameters become an ordered list describing what to pass, so a caller can later build
 * the argument array in the same order.
 */
package com.bytedance.em.lib.common.jsbridge

import com.bytedance.em.lib.common.jsbridge.annotation.Action
import com.bytedance.em.lib.common.jsbridge.annotation.Context
import com.bytedance.em.lib.common.jsbridge.annotation.Data
import com.bytedance.em.lib.common.jsbridge.annotation.DataParam
import com.bytedance.em.lib.common.jsbridge.annotation.Handler
import com.bytedance.em.lib.common.jsbridge.model.HandlerMethodModel

import java.io.InvalidClassException
import java.lang.reflect.Method
import java.security.InvalidParameterException
import java.util.concurrent.ConcurrentHashMap

/**
 * Js处理器反射解析
 */
class JsBridgeHandlerParser(handlerClass: Class<*>) {

    /**
     * 事件缓存
     */
    val handlerMethodCache = ConcurrentHashMap<String, HandlerMethodModel>()

    var action: String
    var data: String
    var callback: String
    var urlPrefix: String
    var invokeJsPrefix: String

    init {
        // A class without @Handler fails at construction, so no parser exists for it.
        val jsBridgeHandler = handlerClass.getAnnotation(Handler::class.java)
            ?: throw InvalidClassException("非JsBridgeScheme注解的类")

        action = jsBridgeHandler.action
        data = jsBridgeHandler.data
        callback = jsBridgeHandler.callback
        urlPrefix = jsBridgeHandler.urlPrefix
        invokeJsPrefix = jsBridgeHandler.invokeJsPrefix

        val methods = handlerClass.declaredMethods
        for (method: Method in methods) {
            val action =
                if (method.isAnnotationPresent(Action::class.java)) {
                    method.getAnnotation(Action::class.java)
                } else {
                    null
                }

            action?.let {
                // An empty @Action value falls back to the method name, e.g. @Action("") on fun
                // share() registers "share".
                val actionName = if (it.value.isEmpty()) method.name else it.value

                // Two methods mapping to the same name, by value or by the name fallback, abort
                // construction.
                if (handlerMethodCache[actionName] != null) {
                    throw InvalidClassException("存在重复的action")
                }

                handlerMethodCache[actionName] = parserMethodParams(method)
            }
        }
    }

    /**
     * 解析目标方法的参数
     */
    private fun parserMethodParams(method: Method): HandlerMethodModel {
        val model = HandlerMethodModel(method)
        val annotations = method.parameterAnnotations
        // Each parameter must have at least one annotation or parsing throws; entries are added in
        // parameter order.
        annotations.forEachIndexed { paramIndex, paramAnnotations ->
            if (paramAnnotations.isEmpty()) {
                throw InvalidParameterException("参数必须有注解")
            }
            paramAnnotations.forEach {
                when (it) {
                    is Data -> {
                        // Adds the generic type at this parameter's position, keeping type
                        // arguments such as List<String>.
                        method.genericParameterTypes.forEachIndexed { index, type ->
                            if (paramIndex == index) {
                                model.params.add(type)
                            }
                        }
                    }
                    is DataParam -> {
                        model.params.add(it.key)
                    }
                    is Context -> {
                        model.params.add(IJsBridgeContext::class.java)
                    }
                }
            }
        }
        return model
    }

}
