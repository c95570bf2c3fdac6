/*
 * Gson serializer that turns a value into the JSON primitive from toIntJsonPrimitive, after first
 * offering the call to the hotfix proxy.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EnumIntSerializer : JsonSerializer<Any> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun serialize(src: Any?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // When the proxy reports a supported result for these three arguments, that result
        // replaces the body below.
        val patchProxyResult = PatchProxy.proxy(arrayOf(src, typeOfSrc, context), this, changeQuickRedirect, false, 12135)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as JsonElement
        }
        // A null src falls back to 0, the number the Unknown enum constants use.
        return src?.toIntJsonPrimitive()
                ?: JsonPrimitive(0)
    }
}
