/*
 * Serializes a list as a JSON array of ints, turning each item into a primitive through
 * toIntJsonPrimitive.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ListEnumIntSerializer : JsonSerializer<List<*>> {
    override fun serialize(src: List<*>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        return JsonArray().also {
            // A null list yields an empty array. A null item becomes 0, so later items keep their
            // positions.
            src?.forEach { item ->
                it.add(item?.let { serialEnumItem -> serialEnumItem.toIntJsonPrimitive() } ?: JsonPrimitive(0))
            }
        }
    }
}
