/*
 * One tab entry with its id, name, icon image, index, schema string, login requirement and data
 * type. The data type is converted through EnumIntSerializer, and an optional Coin sits beside it.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only coin is declared nullable. The other seven fields are non-null types, yet Gson does not
 * enforce that when a key is absent.
 */
data class TabItemData(
    @SerializedName("item_id")
    val itemId: String,

    @SerializedName("item_name")
    val itemName: String,

    @SerializedName("icon_image")
    val iconImage: String,

    @SerializedName("item_index")
    val itemIndex: Int,

    @SerializedName("schema")
    val schema: String,

    @SerializedName("need_login")
    val needLogin: Boolean,

    @SerializedName("data_type")
    @JsonAdapter(EnumIntSerializer::class)
    val dataType: TabItemDataType,

    @SerializedName("coin")
    val coin: Coin?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
