/*
 * Wraps one ContainerEntryType. The @JsonAdapter annotation hands its JSON conversion to
 * EnumIntSerializer instead of Gson's default handling of the enum's @SerializedName names.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ContainerEntryData(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: ContainerEntryType
){
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
