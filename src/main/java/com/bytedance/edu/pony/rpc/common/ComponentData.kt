/*
 * Component description that Gson fills from JSON using the snake_case keys in @SerializedName.
 * Only componentType and weight are nullable. startTime is a Double, and templateConfig stays a
 * raw String.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentData(
    @SerializedName("id")
    val id: String,
    @SerializedName("component_type")
    val componentType: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("start_time")
    val startTime: Double,
    @SerializedName("weight")
    val weight: Int?,
    @SerializedName("template_config")
    val templateConfig: String
){
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
